/*
 * Shows one food product from the launching intent's extras and runs its purchase through three
 * signed POST requests whose replies all return to onResponse, routed by handle code. On create
 * the views are filled, and unless the session role is "2" a detail request (209) decides whether
 * the buy button stays enabled. A bind-card check (201) stores cardCode and opens a confirm dialog
 * tagged 10086, which onVerifyRequired answers with the payment-password dialog. requestSubmitPay
 * (202) signs cardCode and cardPwd, so both must be set before it runs, and its reply ends the
 * screen unless the status is "T".
 */
package com.seldalin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldalin.bean.AsyncImageLoader;
import com.seldalin.net.api.config.ApiConfig;
import com.seldalin.data.UserSession;
import com.seldalin.utils.DisplayUtils;
import com.seldalin.utils.ScreenInfo;
import com.seldalin.view.PasswordInputView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodsProductDetailActivity extends BaseActivity {
	/**
	 * cardCode is assigned only in handleBindCardResult, so the password dialog and payment
	 * request read whatever the last successful bind-card reply held.
	 */
	private String goodsId,cardCode;
	private TextView tv_goodname,tv_desc,tv_fooddate,tv_foodnum,tv_price;
	private String goodsName,receiveDate,goodsDetail,goodsPrice,goodsDeadLine,imageUrl,goodsSaleNum;
	ImageView imageView;
	private TextView goBuy;
	/**
	 * cardPwd is package-private and never assigned in this class, so other code must set it
	 * before requestSubmitPay concatenates it into the signature.
	 */
	String cardPwd;
	private Boolean loaded=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		goodsId=getIntent().getStringExtra("goodsId");
		goodsName=getIntent().getStringExtra("goodsName");
		goodsPrice=getIntent().getStringExtra("goodsPrice");
		imageUrl=getIntent().getStringExtra("imageUrl2");
		goodsDeadLine=getIntent().getStringExtra("goodsDeadLine");
		goodsDetail=getIntent().getStringExtra("goodsDetail");
		receiveDate=getIntent().getStringExtra("receiveDate");
		goodsSaleNum=getIntent().getStringExtra("goodsalenum");
		initViews();
		initBuyButton();
	}
	
	private void initViews(){
		findViewById(R.id.iv_phone).setOnClickListener(new PhoneClickListener(this));
		imageView=(ImageView) findViewById(R.id.iv_image);
		tv_goodname=(TextView) findViewById(R.id.tv_foodname);
		tv_fooddate=(TextView) findViewById(R.id.tv_fooddate);
		tv_foodnum=(TextView) findViewById(R.id.tv_foodnum);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_desc=(TextView) findViewById(R.id.tv_desc);
		
		// Appending "" turns a missing extra into the text "null" instead of throwing, e.g. an
		// intent without goodsName shows "null" as the title.
		loadImage(imageUrl+"");
		tv_goodname.setText(goodsName+"");
		tv_fooddate.setText(receiveDate+"");
		tv_desc.setText(goodsDetail+"");
		tv_price.setText(goodsPrice+"");
		// The sale count is wrapped in the sold-count label, so an extra of "12" shows the number
		// 12 between the two Chinese fragments.
		tv_foodnum.setText("已售出"+goodsSaleNum+"份");
		
	}
	
	private void initBuyButton(){
		findViewById(R.id.back).setOnClickListener(new ProductDetailBackClickListener(this));
		goBuy=(TextView) findViewById(R.id.go_buy);
		// Role "2" gets a greyed, disabled button and no detail request, while every other role
		// starts enabled and may be disabled again by handleDetailResult.
		if (UserSession.getInstance().getLoginRoleType().equals("2")) {
			goBuy.setEnabled(false);
			goBuy.setBackgroundResource(R.color.bt_color_enable);
		} else {
			goBuy.setBackgroundResource(R.color.Mybase_color);
			goBuy.setEnabled(true);
			requestGoodDetail();
		}
		// The listener is attached in both branches, but a disabled TextView does not deliver
		// clicks, so role "2" cannot start a purchase.
		findViewById(R.id.go_buy).setOnClickListener(new BuyClickListener(this));
	}
	
	private void loadImage(String url){
		 AsyncImageLoader asynImageLoader = new AsyncImageLoader();
		asynImageLoader.loadDrawable(url,new ImageLoadCallback(FoodsProductDetailActivity.this));
	}
	
	/**
	 * 商品详情请求
	 */
	private void requestGoodDetail() {
		showProgressDialog("加载中，请稍候", false);
		// chkValue is the hash of the values in array order followed by SIGN_KEY, uppercased; e.g.
		// merId "M", mobile "138", userId "u1", goodId "g9" sign "M138u1g9"+SIGN_KEY, so
		// reordering rows changes the signature.
		String[][] keyValues = new String[5][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = UserSession.getInstance().getMobile();
		keyValues[2][0] = "userId";
		keyValues[2][1] = UserSession.getInstance().getUserId();
		keyValues[3][0] = "goodId";
		keyValues[3][1] = goodsId;
		keyValues[4][0] = "chkValue";
		keyValues[4][1] = hash(keyValues[0][1]
				+ keyValues[1][1]
				+ keyValues[2][1]
				+ keyValues[3][1]
				+ ApiConfig.SIGN_KEY).toUpperCase();
		String params = buildParams(keyValues);

		 // Handle code 209 is what onResponse matches to send this reply to handleDetailResult.
		 sendRequest("queryGoodDetail", ApiConfig.SERVER_URL, params,
		 "post",
		 null, 209, 8000);
	}
	
	/**
	 * 绑卡验证
	 */
	final void requestBindCardValidate() {
		showProgressDialog("加载中，请稍候", false);

		String[][] keyValues = new String[5][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = UserSession.getInstance().getMobile();
		keyValues[2][0] = "userId";
		keyValues[2][1] = UserSession.getInstance().getUserId();
		keyValues[3][0] = "loginRoleType";
		keyValues[3][1] = UserSession.getInstance().getLoginRoleType()+"";
		keyValues[4][0] = "chkValue";
		keyValues[4][1] = hash(keyValues[0][1]
				+ keyValues[1][1]
				+ keyValues[2][1]
				+ keyValues[3][1]
				+ ApiConfig.SIGN_KEY).toUpperCase();
		String params = buildParams(keyValues);
		sendRequest("bindCardValidate", ApiConfig.SERVER_URL, params,
				"post",
				null, 201, 8000);
	}
	
	/**
	 * The signature covers seven values in row order; a null cardCode or cardPwd is concatenated
	 * as the text "null".
	 */
	final void requestSubmitPay() {
		showProgressDialog("加载中，请稍候", false);
		
		String[][] keyValues = new String[8][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = UserSession.getInstance().getMobile();
		keyValues[2][0] = "goodId";
		keyValues[2][1] = goodsId;
		keyValues[3][0] = "userId";
		keyValues[3][1] = UserSession.getInstance().getUserId();
		keyValues[4][0] = "loginRoleType";
		keyValues[4][1] = UserSession.getInstance().getLoginRoleType()+"";
		keyValues[5][0] = "cardCode";
		keyValues[5][1] = cardCode;
		keyValues[6][0] = "cardPwd";
		keyValues[6][1] = cardPwd;
		keyValues[7][0] = "chkValue";
		keyValues[7][1] = hash(keyValues[0][1]
				+ keyValues[1][1]
				+ keyValues[2][1]
				+ keyValues[3][1]
				+ keyValues[4][1]
				+ keyValues[5][1]
				+ keyValues[6][1]
				+ ApiConfig.SIGN_KEY).toUpperCase();
		String params = buildParams(keyValues);
		sendRequest("submitPay", ApiConfig.SERVER_URL, params,
				"post",
				null, 202, 8000);
	}

	@Override
	public void onVerifyRequired(int code) {
		super.onVerifyRequired(code);
		// 10086 is the code handleBindCardResult passes to showConfirmDialog, which ties this
		// handler to that confirmation.
		if (code == 10086) {
			showPasswordDialog();
		}
	}

	@Override
	public void onResponse(HashMap<String, String> r, int handleCode) {
		dismissProgressDialog();
		if (handleCode == 201) {
			handleBindCardResult(r);
		} else if (handleCode == 202) {
			handlePayResult(r);
		}else if(handleCode ==209){
			handleDetailResult(r);
		}
	}

	private void handleDetailResult(HashMap<String, String> r){
		dismissProgressDialog();
		// On success only role "1" is affected: payFlg "0" disables the button and any other value
		// enables it; other roles keep the state set in initBuyButton.
		if(r.containsKey("transStat")&&"S".equals(r.get("transStat"))){
			String payflag=r.get("payFlg");
			if (UserSession.getInstance().getLoginRoleType().equals("1")) {
				if(payflag.equals("0")){
					goBuy.setEnabled(false);
					goBuy.setBackgroundResource(R.color.bt_color_enable);
				}else{
					goBuy.setBackgroundResource(R.color.Mybase_color);
					goBuy.setEnabled(true);
				}
			}
		}
		else {
			showAlertDialog(context, ""+r.get("respMsg"), "提示", 100,
					"确认");
		}
	}
	
	/**
	 * "S" opens PaySuccess with issuccess true and closes this screen, "T" keeps the screen and
	 * shows respMsg, and anything else, including a missing transStat, opens PaySuccess with
	 * issuccess false.
	 */
	private void handlePayResult(HashMap<String, String> r) {
		if(r.containsKey("transStat")&&"S".equals(r.get("transStat"))){
			Intent intent = new Intent(FoodsProductDetailActivity.this,PaySuccess.class);
			intent.putExtra("issuccess", true);
			intent.putExtra("respMsg",r.get("respMsg"));
			startActivity(intent);
			FoodsProductDetailActivity.this.finish();
		}
		else if (r.containsKey("transStat")&&"T".equals(r.get("transStat"))) {
			showAlertDialog(context, ""+r.get("respMsg"), "提示", 100,
					"确认");
		}
		else {
			Intent intent = new Intent(FoodsProductDetailActivity.this,PaySuccess.class);
			intent.putExtra("issuccess", false);
			intent.putExtra("respMsg",r.get("respMsg"));
			startActivity(intent);
			FoodsProductDetailActivity.this.finish();
		}
	}
	
	private void handleBindCardResult(HashMap<String, String> r) {
		dismissProgressDialog();
		if (r.containsKey("transStat")&&"S".equals(r.get("transStat"))) {
			// usrBindCardStat "1" means a card record is present; its userCard value is parsed as
			// JSON and cardCode defaults to "" when the key is absent.
			if (r.get("usrBindCardStat").equals("1")) {
				String cardMsg = r.get("userCard");
				try {
					JSONObject jsonObject = new JSONObject(cardMsg);
					cardCode = jsonObject.optString("cardCode", "");
					showConfirmDialog(this, "您购买的"+goodsName+"请于"+receiveDate+"领取", "提示", 10086, "确认","取消", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showAlertDialog(context, "请购买订餐卡", "提示", 100,
						"确认");
			}
		} else {
			showAlertDialog(context, ""+r.get("respMsg"), "提示", 100,
					"确认");
		}
	}

	
	/**
	 * 实例化支付密码输入框
	 */
	protected void showPasswordDialog() {
		// 获取整个布局文件的最外部控件view
		LinearLayout layout = (LinearLayout) View.inflate(context,
				R.layout.paykee_paypasswordinputdialog_new1, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		dialog.show();
		// 以下设置可以弹出小键盘
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 在对话框未退出时,点击弹框之外的区域会退出对话框
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		ScreenInfo.init(context);
		// The dialog spans the screen width less 20dp on each side and is 240dp tall; with a
		// 1080px screen and dpToPx(20) returning 60, that is 960px wide.
		dialog.getWindow().setLayout(
				ScreenInfo.getInstance().screenWidth - DisplayUtils.dpToPx(20) * 2,
				DisplayUtils.dpToPx(240));
		TextView goodPrice=(TextView) layout.findViewById(R.id.tv_goodprice);
		TextView cardCodetv=(TextView) layout.findViewById(R.id.tv_cardcode);
		PasswordInputView passwordInputView=(PasswordInputView) layout.findViewById(R.id.paypassworddialogInputView);
		goodPrice.setText("￥"+goodsPrice);
		// Codes longer than four characters show the first four and last three, e.g.
		// "6222000011112345" becomes "6222 **** **** **** 345"; shorter codes leave the layout
		// text unchanged.
		if(!TextUtils.isEmpty(cardCode)&&cardCode.length()>4){
			cardCodetv.setText(cardCode.substring(0, 4)+" **** **** **** "+cardCode.substring(cardCode.length()-3));
		}
		// The watcher gets this activity, so password input can reach its fields and requests.
		passwordInputView.addTextChangedListener(new PayPasswordWatcher(this));
	}
	
}
