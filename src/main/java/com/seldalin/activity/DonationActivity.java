/*
 * Runs a two-step transfer of account balance to another user's phone number. While the confirm
 * button still reads 下一步, a tap sends the entered number to transFerCheckUsrMp. A successful reply
 * hides the phone section, shows the amount section, builds a prompt from the recipient's name and
 * number, and relabels the button, so the next tap goes down the amount branch. That branch opens
 * a password dialog, and submitTransfer posts the stored phoneNumber, amount and password to
 * transferTransService. Both replies return through onRequestResult, keyed by the RequestType
 * given with each request.
 */
package com.seldalin.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldalin.net.ApiClient;
import com.seldalin.net.RequestType;
import com.seldalin.data.UserSession;
import com.seldalin.utils.ActivityCollector;
import com.seldalin.utils.AmountUtil;
import com.seldalin.utils.ConsoleLog;
import com.seldalin.utils.DensityUtil;
import com.seldalin.utils.ScreenUtil;
import com.seldalin.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * 转赠
 */
public class DonationActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	TextView confirmButton;
	EditText phoneEdit, amountEdit;
	private LinearLayout phoneLayout, amountLayout;
	TextView donationPromptView, amountPromptView;
	private TextView convertibleAmountView;
	
	/**
	 * balance starts as "0.00", but initViews overwrites it with the acctBal intent extra, which
	 * is null when that extra is absent; the value is shown verbatim once the check succeeds.
	 */
	String phoneNumber,balance = "0.00";
	/**
	 * amountFen holds the raw amount text taken when the amount step is confirmed; submitTransfer
	 * reads it and transferPwd, so both must be set before it runs.
	 */
	String amountFen, transferPwd,dialogTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation);
		initViews();
	}

	private void initViews() {
		phoneLayout = (LinearLayout) findViewById(R.id.donationLinearPhoneNumber);
		amountLayout = (LinearLayout) findViewById(R.id.donationLinearDonationAmt);

		backButton = (ImageView) findViewById(R.id.back);
		phoneEdit = (EditText) findViewById(R.id.editTextPhoneNumber);
		amountEdit = (EditText) findViewById(R.id.editTextAmt);
		donationPromptView = (TextView) findViewById(R.id.TextViewDonationPrompt);
		amountPromptView = (TextView) findViewById(R.id.textViewAmtPrompt);
		convertibleAmountView = (TextView) findViewById(R.id.TextViewConvertibleAmount);
		confirmButton = (TextView) findViewById(R.id.donationConfirm);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		balance = getIntent().getStringExtra("acctBal");
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		amountEdit.addTextChangedListener(new AmountFormatWatcher(this) );
	}

	private void checkTransferPhone() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("inUsrMp", phoneNumber);

		showLoadingDialog("处理中，请稍候", false);
		ActivityCollector.getInstance().log("request:" + params.toString());
		// The reply comes back to onRequestResult as TRANSFERCHECKUERMP, whose case moves the
		// screen to the amount step.
		ApiClient.getInstance().request("transFerCheckUsrMp",
				params, requestHandler,RequestType.TRANSFERCHECKUERMP);
	}

	final void submitTransfer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ordId", generateOrderId());
		params.put("usrMp",UserSession.getInstance().getUsrMp());
		params.put("inMp", phoneNumber);
		// The amount is sent through AmountUtil.toTransAmount, while the dialog shows
		// AmountUtil.formatAmount of the same text; the reply is dispatched as MYPREPAYMENT.
		params.put("transAmt", AmountUtil.toTransAmount(amountFen));
				
		showLoadingDialog("转赠中，请稍候", false);
		ActivityCollector.getInstance().log("request:" + params.toString());
		// Put after the log line, so the password stays out of the log.
		params.put("transPwd", transferPwd);
		ApiClient.getInstance().request("transferTransService",
				params, requestHandler,RequestType.MYPREPAYMENT);
	}
	private void openPasswordDialog() {
		showPasswordDialog(dialogTitle, "请输入交易密码", AmountUtil.formatAmount(amountFen) + "元",
				this, new PasswordDialogListener(this));
	}
	@Override
	public void onRequestResult(RequestType requestType, Object result) {
	
		super.onRequestResult(requestType, result);
		// resultMap is not a local: both cases below read it after super.onRequestResult has run.
		ConsoleLog.print(resultMap + "");
		ActivityCollector.getInstance().log(resultMap + "");
		
		switch (requestType) {
			case TRANSFERCHECKUERMP:{
				if ("S".equals(resultMap.get("transStat"))) {
					phoneLayout.setVisibility(View.GONE);
					amountLayout.setVisibility(View.VISIBLE);
					amountPromptView.setVisibility(View.GONE);
					confirmButton.setText("确认转赠");
					// A missing usrName counts as empty, so the plain phone form is shown.
					String name=resultMap.get("usrName")==null?"":resultMap.get("usrName");
					String str="";
					if(!TextUtils.isEmpty(name)){
						// Only the last character of the name is kept, behind an asterisk; for the
						// name "Lee" and number 123 the prompt ends with "*e（123）".
						name = name.substring(name.length() - 1, name.length());
						str="将从您的一卡通账户转赠给账户*"+name+"（"+ phoneNumber +"）";
					}else{
						str="将从您的一卡通账户转赠给账户"+ phoneNumber;
					}
					SpannableString ss = new SpannableString(str);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(
							Color.parseColor("#1d84ee"));
					// Both prompt variants begin with the same 14-character prefix, so offset 14
					// colours exactly the masked name and number, or the bare number.
					ss.setSpan(colorSpan, 14, str.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					donationPromptView.setText(ss);
					
					String convertString="可转金额："+balance;
					SpannableString convertSp=new SpannableString(convertString);
					ForegroundColorSpan convertColorSpan = new ForegroundColorSpan(
							Color.parseColor("#333333"));
					// "可转金额：" is five characters long, so the span starts at the balance value
					// itself.
					convertSp.setSpan(convertColorSpan, 5, convertString.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					convertibleAmountView.setText(convertSp);
				}else{
					// On failure the screen stays at the phone step; appending "" turns a missing
					// respMsg into the text "null".
					showToast(DonationActivity.this, resultMap.get("respMsg") + "", 2000);
				}
				
			}
			break;
			case MYPREPAYMENT:{
				if("S".equals(resultMap.get("transStat"))){
					showIconToast(this.activity,"转赠成功",2000,R.drawable.loginup_icon_success);
					finish();
				}else{
					if("T".equals(resultMap.get("transStat"))){
						// Status T opens a choice dialog with request code 11 that offers a
						// forgotten-password option; any other non-S status shows the message with
						// a failure icon.
						showChoiceDialog(this.activity,resultMap.get("respMsg")+"","提示",11,"确定","忘记密码",false);
					}else{
						showIconToast(this.activity,resultMap.get("respMsg")+"",2000,R.drawable.loginup_icon_fail);
					}				
				}
			}
			break;
			default:
			break;
					
		}
	}

	/**
	 * AlertDialog installs its own content when shown, so the window content is replaced only
	 * after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the password
	 * input. The tip goes into the title view and the card views are hidden. Clicks on the close
	 * image go to listener, and typed characters go to textWatcher.
	 */
	protected void showPasswordDialog(String title, String tip, String pay_price,
			View.OnClickListener listener,TextWatcher textWatcher) {
		LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.paypasswordinputdialog, null);
		payDialog = new AlertDialog.Builder(this).create();
		payDialog.show();
		payDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		payDialog.getWindow().setContentView(mLinearLayout);

		ImageView closeImg = (ImageView) mLinearLayout.findViewById(R.id.paypassworddialogcloseimg);
		ImageView cardImg = (ImageView) mLinearLayout.findViewById(R.id.paypassworddialog_cardimg);
		TextView titleTv = (TextView) mLinearLayout.findViewById(R.id.paypassworddialogTitle);
		TextView priceTV = (TextView) mLinearLayout.findViewById(R.id.paypassworddialogAmount);
		TextView cardTv = (TextView) mLinearLayout.findViewById(R.id.paypassworddialog_card);
		TextView exchangeTv = (TextView) mLinearLayout.findViewById(R.id.paypassworddialog_exchange);
		exchangeTv.setVisibility(View.GONE);
		PasswordInputView inputView = (PasswordInputView) mLinearLayout.findViewById(R.id.paypassworddialogInputView);

		LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// setMargins takes pixels, so these margins are not scaled by screen density, unlike the
		// 4dp height set below.
		rl2.setMargins(30, 0, 30, 100);
		inputView.setLayoutParams(rl2);

		
		cardImg.setVisibility(View.GONE);
		cardTv.setVisibility(View.GONE);

		titleTv.setText(tip);
		priceTV.setText(pay_price);

		// The amount text is set but kept invisible, with its height cut to 4dp, so it only leaves
		// a small gap.
		priceTV.setVisibility(View.INVISIBLE);
		ScreenUtil.init(this);
		priceTV.getLayoutParams().height = DensityUtil.dip2px(4.0F);
		closeImg.setOnClickListener(listener);
		
		inputView.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.donationConfirm: {
			if ("下一步".equals(confirmButton.getText().toString())) {
				phoneNumber = phoneEdit.getText().toString();
				confirmButton.setBackgroundColor(getResources().getColor(
						R.color.bt_color_enable));
				// The button is recoloured and disabled before the request is sent, so a repeated
				// tap cannot start a second check.
				confirmButton.setEnabled(false);
				checkTransferPhone();
			} else {
				amountFen = amountEdit.getText().toString();
				// The password dialog opens only when isPayBlocked(false, true) returns false.
				if(!isPayBlocked(false, true))
					openPasswordDialog();
			}
		}
			break;
		case R.id.paypassworddialogcloseimg:{
			// Clicks on the dialog's close image arrive here because showPasswordDialog registers
			// this activity as its click listener.
			dismissPayDialog();
		}break;
		case R.id.back:{
			finish();
		}break;
		}
	}
	
	
}
