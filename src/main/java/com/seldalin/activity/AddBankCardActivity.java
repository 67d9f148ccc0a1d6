/*
 * Collects a name, ID number, bank card number, bank-reserved phone and, for credit cards,
 * validity and CVV2, then asks the server whether the card can be bound before moving on to SMS
 * verification. The card type comes from a queryCardBin request. Its reply arrives through
 * onRequestResult, or through onQueryResult with tag 19, and sets isCreditCard and shows or hides
 * the validity and CVV2 rows. Card-type replies and agreement toggles call refreshNextButtonState,
 * which enables the next button only when the required fields are filled. Tapping next runs
 * submitBankCard's local checks and sends checkCardIsBind. A transStat of "S" then opens
 * CheckVerificationCode with the reply's sequence fields.
 */
package com.seldalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldalin.common.net.config.UrlConfig;
import com.seldalin.net.ApiClient;
import com.seldalin.net.RequestType;
import com.seldalin.data.UserSession;
import com.seldalin.utils.AppConfig;
import com.seldalin.utils.JsonUtils;
import com.seldalin.view.BankCardNumberWatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验银行卡及银行卡预签到界面
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImageView;
	// 是否同意协议
	private boolean agreeChecked = true;
	private ImageView checkImageView;
	/**
	 * 姓名
	 */
	private EditText nameEdit;
	/**
	 * 身份证号
	 */
	private EditText idCardEdit;
	private EditText bankCardEdit;
	/**
	 * 手机号
	 */
	private EditText phoneEdit;
	/**
	 * NextButton
	 */
	private Button nextButton;
	private TextView protocolTextView;

	TextView cardStyleTextView;// 卡类别

	private String cardType;// 卡类别

	private boolean isFromPayMoney;// 是否从扫码过来

	/**
	 * 是否只添加借记卡
	 */
	private boolean onlyDebitCard = false;
	/**
	 * 信用卡有效日期背景布局
	 */
	RelativeLayout dateLimitLayout;
	/**
	 * 信用卡CVV2的背景布局
	 */
	RelativeLayout cvv2Layout;

	private RelativeLayout idCardLayout;

	/**
	 * Filled by submitBankCard and read again in onRequestResult to forward to the verification
	 * screen, so they carry the values of the latest submission.
	 */
	private String cvv2Value = "", validDateValue = "", certIdValue = "";

	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static AddBankCardActivity instance = null;
	private EditText validityEdit;
	private EditText cvv2Edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_realname);
		instance = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Released here, so a finished screen and its views are not kept in memory.
		if (instance == this) {
			// Cleared only when this screen is still the registered one, so destroying an older
			// screen after a newer onCreate keeps the newer reference.
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * False until a bin reply reports "C"; it drives both the validity/CVV2 checks in
	 * submitBankCard and the extra required fields in refreshNextButtonState.
	 */
	boolean isCreditCard = false;// 是否为信用卡

	/**
	 * 查询卡信息
	 */
	void queryCardBin(String userMobile) {
		Map<String, Object> checkInfoMap = new HashMap<String, Object>();
		checkInfoMap.put("usrMp", userMobile);
		// Spaces are stripped so the server gets digits only, e.g. "1234 5678 9012" becomes
		// "123456789012".
		checkInfoMap.put("cardId", bankCardEdit.getText().toString().trim().replace(" ", ""));// 卡号
		ApiClient.getInstance().request("queryCardBin", checkInfoMap, requestCallback, RequestType.QUERYCARDBIN);
	}

	private void initViews() {
		// Both flags default to false when the starting intent lacks the extra.
		onlyDebitCard = getIntent().getBooleanExtra("booleanIsOnlyForJieJiKa", false);
		isFromPayMoney = getIntent().getBooleanExtra("isFromPayMoney", false);

		backImageView = (ImageView) findViewById(R.id.realNameImageViewBack);
		backImageView.setOnClickListener(this);
		checkImageView = (ImageView) findViewById(R.id.addBankCardImageViewCheck);
		checkImageView.setOnClickListener(this);
		validityEdit = (EditText) findViewById(R.id.et_validity);
		cvv2Edit = (EditText) findViewById(R.id.et_endthree_number);

		nameEdit = (EditText) findViewById(R.id.et_name);
		idCardEdit = (EditText) findViewById(R.id.et_idcard_number);
		bankCardEdit = (EditText) findViewById(R.id.et_bandcard);
		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);

		// 输入变化时刷新下一步按钮状态
		nameEdit.addTextChangedListener(new RefreshButtonWatcher(this));
		idCardEdit.addTextChangedListener(new RefreshButtonWatcher(this));
		phoneEdit.addTextChangedListener(new RefreshButtonWatcher(this));
		// 卡号分段格式化，并在卡号变化时查询卡信息
		bankCardEdit.addTextChangedListener(new BankCardNumberWatcher(bankCardEdit));
		bankCardEdit.addTextChangedListener(new CardBinWatcher(this));

		validityEdit.addTextChangedListener(new RefreshButtonWatcher(this));
		cvv2Edit.addTextChangedListener(new RefreshButtonWatcher(this));
		nextButton = (Button) findViewById(R.id.realNameButtonNext);
		nextButton.setOnClickListener(this);
		// Starts disabled; only refreshNextButtonState turns it on.
		nextButton.setEnabled(false);
		dateLimitLayout = (RelativeLayout) findViewById(R.id.addBankCarddatelimitLinear);
		cvv2Layout = (RelativeLayout) findViewById(R.id.addBankCardcvv2Linear);
		idCardLayout = (RelativeLayout) findViewById(R.id.Rl_idcard_number);

		protocolTextView = (TextView) findViewById(R.id.realNameTextViewProtocol);
		protocolTextView.setOnClickListener(this);

		cardStyleTextView = (TextView) findViewById(R.id.tv_cardstyle);

		if (onlyDebitCard) {
			bankCardEdit.setHint("只支持借记卡");
		} else {
			bankCardEdit.setHint("支持借记卡和信用卡");
		}
		// Skips a session name that is null or the literal text "null".
		if ((UserSession.getInstance().getUserName() != null) && !"null".equals(UserSession.getInstance().getUserName())) {
			nameEdit.setText(UserSession.getInstance().getUserName());
		}

		TextView declareView = (TextView) findViewById(R.id.tv_declare);

		// For verified users the ID is prefilled from the session and its row hidden, so the field
		// still counts as filled for the button, and the name is locked.
		if (UserSession.getInstance().isRealNameVerified()) {

			idCardEdit.setText(UserSession.getInstance().getCertId());
			idCardLayout.setVisibility(View.GONE);
			declareView.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
		} else {
			nameEdit.setEnabled(true);
			declareView.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
		}

		if (UserSession.getInstance().getMobile() != null) {
			phoneEdit.setText(UserSession.getInstance().getMobile());
		}
	}

	private void submitBankCard() {
		// Passes when the user is verified or the typed ID is exactly 18 characters; otherwise
		// only the ID toast at the end is shown.
		if (UserSession.getInstance().isRealNameVerified() || (idCardEdit.getText().toString().length() == 18)) {
			if (isCreditCard) {

				// A 3-character validity, or a CVV2 that is not exactly 3 characters, shows a
				// toast and returns before any request is sent.
				if (validityEdit.getText().toString().length() != 4) {
					showToast(context, "正确有效期为四位", Toast.LENGTH_SHORT);
					return;
				} else if (cvv2Edit.getText().toString().length() != 3) {
					showToast(context, "正确CVV2为三位", Toast.LENGTH_SHORT);
					return;
				} else {
					if (TextUtils.isEmpty(validityEdit.getText())) {
						validDateValue = "";
					} else {
						validDateValue = validityEdit.getText().toString();
					}

					if (TextUtils.isEmpty(cvv2Edit.getText())) {
						cvv2Value = "";
					} else {
						cvv2Value = cvv2Edit.getText().toString();
					}

				}
			} else {
				// Debit cards send empty values, so credit-card entries left over from an earlier
				// bin reply are not submitted.
				validDateValue = "";
				cvv2Value = "";
			}

			// 判断手机号
			if (phoneEdit.getText().toString().startsWith("1") && (phoneEdit.getText().toString().length() == 11)) {

				// Reached only when the phone starts with "1" and has exactly 11 characters, e.g.
				// "13800000000"; certId then comes from the session for verified users, else from
				// the trimmed field.
				if (UserSession.getInstance().isRealNameVerified()) {
					certIdValue = UserSession.getInstance().getCertId();
				} else {
					certIdValue = idCardEdit.getText().toString().trim();
				}

				// A credit card on a debit-only flow only shows a toast, and no request is sent.
				if (onlyDebitCard && isCreditCard) {
					showToast(context, "只支持借记卡", Toast.LENGTH_SHORT);
				} else {

					// 电子银行卡绑定操作前，校验银行卡
					Map<String, Object> checkInfoMap = new HashMap<String, Object>();
					// usrMp is the session mobile, while bankPhone is the typed phone; the two may
					// differ.
					checkInfoMap.put("usrMp", UserSession.getInstance().getMobile());
					checkInfoMap.put("cardId", bankCardEdit.getText().toString().trim().replace(" ", ""));// 卡号
					checkInfoMap.put("bankPhone", phoneEdit.getText().toString().trim());// 银行预留手机号
					checkInfoMap.put("isCloseReminderDate", "");// 是否关闭还款日提醒
					checkInfoMap.put("reminderDate", "");// 还款提醒日
					checkInfoMap.put("cvv2", cvv2Value);// CVV2
					checkInfoMap.put("validDate", validDateValue);// 有效期
					checkInfoMap.put("bankId", "");// 银行标识
					checkInfoMap.put("usrName", nameEdit.getText().toString().trim());// 用户名称
					checkInfoMap.put("certId", certIdValue); // 证件号码
					// The dialog cannot be cancelled by the user; onRequestResult dismisses it.
					showProgressDialog("处理中，请稍候", false);
					ApiClient.getInstance().request("checkCardIsBind", checkInfoMap, requestCallback, RequestType.CHECKCARDISBIND);
				}
			} else {
				showToast(context, "手机号格式不正确", 2000);
			}
		} else {
			showToast(context, "请输入正确身份证号", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onRequestResult(RequestType requestType, Object response) {
		super.onRequestResult(requestType, response);
		// Dismissed for every request type, including QUERYCARDBIN, which shows no dialog.
		dismissProgressDialog();
		switch (requestType) {
			case CHECKCARDISBIND: {
				// A success reply must contain acctDate, sysSeqId, gateId and smsSeq, since each
				// is read with toString below.
				Map map = JsonUtils.fromJson(response.toString(), Map.class);
				if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
					Intent verifyIntent = new Intent();
					verifyIntent.putExtra("cardId", bankCardEdit.getText().toString().trim().replace(" ", ""));// 卡号
					verifyIntent.putExtra("bankPhone", phoneEdit.getText().toString().trim());
					verifyIntent.putExtra("cvv2", cvv2Value);
					verifyIntent.putExtra("validDate", validDateValue); // 有效期
					verifyIntent.putExtra("acctDate", map.get("acctDate").toString());// 账务日期
					verifyIntent.putExtra("sysSeqId",
							map.get("sysSeqId").toString());// 请求流水号
					verifyIntent.putExtra("gateId", map.get("gateId").toString());
					verifyIntent.putExtra("smsSeq", map.get("smsSeq").toString());

					verifyIntent.putExtra("usrName", nameEdit.getText().toString().trim());
					verifyIntent.putExtra("certId", certIdValue); // 证件号
					verifyIntent.putExtra("isFromPayMoney", isFromPayMoney); // 是否从扫码过来
					verifyIntent.setClass(context, CheckVerificationCode.class);
					// Card number, phone, CVV2, validity and certId are the same values just
					// submitted, so the next screen works on the checked card.
					startActivityForResult(verifyIntent, 111);
				} else {
					// On failure the server's respMsg is shown as is.
					showToast(context, map.get("respMsg").toString(), 200);
				}
				break;
			}
			case QUERYCARDBIN:
				// Reads the inherited responseMap rather than the response argument. A cardType
				// other than "D" or "C" leaves isCreditCard and the rows unchanged.
				if ("S".equals(responseMap.get("transStat"))) {

					// Concatenation turns a missing bankName into the text "null", which is
					// blanked before display.
					String bankName = ""+responseMap.get("bankName");
					cardType = ""+responseMap.get("cardType");
					if ("D".equals(cardType)) {// 借记卡
						isCreditCard = false;
						dateLimitLayout.setVisibility(View.GONE);
						cvv2Layout.setVisibility(View.GONE);
					} else if ("C".equals(cardType)) {// 信用卡
						isCreditCard = true;
						dateLimitLayout.setVisibility(View.VISIBLE);
						cvv2Layout.setVisibility(View.VISIBLE);
					}
					cardStyleTextView.setText(null == bankName || "null".equals(bankName) ? "" : bankName);
					refreshNextButtonState();

				} else {
					cardStyleTextView.setText("");
					// A failed lookup falls back to the debit layout and clears the bank name.
					isCreditCard = false;
					dateLimitLayout.setVisibility(View.GONE);
					cvv2Layout.setVisibility(View.GONE);
					refreshNextButtonState();

				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onQueryResult(HashMap<String, String> result, int tag) {
		super.onQueryResult(result, tag);
		resultMap = result;
		dismissProgressDialog();
		if (result != null) {
			switch (tag) {
				case 19:
					if ("S".equals(result.get("transStat"))) {
						String bankName = result.get("bankName");
						cardType = result.get("cardType");
						if ("D".equals(cardType)) {// 借记卡
							isCreditCard = false;
							dateLimitLayout.setVisibility(View.GONE);
							cvv2Layout.setVisibility(View.GONE);
						} else if ("C".equals(cardType)) {// 信用卡
							isCreditCard = true;
							dateLimitLayout.setVisibility(View.VISIBLE);
							cvv2Layout.setVisibility(View.VISIBLE);
						}
						cardStyleTextView.setText(bankName);
						refreshNextButtonState();

					} else {
						cardStyleTextView.setText("");
						isCreditCard = false;
						dateLimitLayout.setVisibility(View.GONE);
						cvv2Layout.setVisibility(View.GONE);
						refreshNextButtonState();

					}

					break;
				default:
					break;
			}
		}
	}

	public void refreshNextButtonState() {
		// Agreement, phone, name, ID and card number must all be non-empty; a credit card also
		// needs CVV2 and validity, e.g. a credit card with an empty CVV2 keeps the button disabled
		// and greyed.
		if (agreeChecked
				&& !TextUtils.isEmpty(phoneEdit.getText())
				&& !TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(idCardEdit.getText()) && !TextUtils.isEmpty(bankCardEdit.getText())) {
			if (!isCreditCard) {
				nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
				nextButton.setEnabled(true);
			} else {

				if (!TextUtils.isEmpty(cvv2Edit.getText())
						&& !TextUtils.isEmpty(validityEdit.getText())) {

					nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
				}
			}
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}

	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; when opened from the pay flow, BarCodePayActivity
		// is then brought forward with CLEAR_TOP.
		super.onBackPressed();
		if (isFromPayMoney) {
			Intent intent = new Intent(context, BarCodePayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// Mirrors the back-key behaviour but without the default back handling.
			case R.id.realNameImageViewBack:
				if (isFromPayMoney) {
					intent = new Intent(context, BarCodePayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
				break;
			case R.id.addBankCardImageViewCheck:
				// Toggles the flag and its image together, then rechecks the button.
				if (agreeChecked) {
					agreeChecked = false;
					checkImageView
							.setBackgroundResource(R.drawable.checkbox_normal);
				} else {
					checkImageView
							.setBackgroundResource(R.drawable.checkbox_checked);
					agreeChecked = true;
				}
				refreshNextButtonState();
				break;
			case R.id.realNameTextViewProtocol:
				intent = new Intent();
				intent.putExtra("url", UrlConfig.protocolUrl);
				intent.setClass(this, WebviewActivity.class);
				startActivity(intent);
				break;
			case R.id.realNameButtonNext:
					// Submission is blocked while AppConfig.canResendSms is false, showing the
					// remaining resendCountdown seconds, because a successful check leads straight
					// to a new SMS verification.
					if (!AppConfig.canResendSms) {
						showToast(context, AppConfig.resendCountdown + "s之后才可以重新获取短信",
								2000);
					} else {
						submitBankCard();
					}
				break;
			default:
				break;
		}
	}
}
