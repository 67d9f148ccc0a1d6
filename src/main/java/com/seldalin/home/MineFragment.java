/*
 * Drives the user's profile screen. onCreateView inflates the layout, wires the tap targets and
 * posts a signed personal-info query. onResponse routes reply id 207 to handlePersonalInfo, which
 * fills in the name, the company and a masked phone number, and for role "1" keeps the first card
 * code. onClick launches other screens through one shared Intent. Choosing exit opens a confirm
 * dialog, and its code 5 comes back through onLogoutResult, which clears the session and returns
 * to login. The cardCode field carries the code from reply handling to the card screen launch.
 */
package com.seldalin.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldalin.activity.ActivityMyOneCard;
import com.seldalin.activity.BillActivity;
import com.seldalin.activity.FoodBillAllActivity;
import com.seldalin.activity.LoginActivity;
import com.seldalin.activity.MyNewCardActivity;
import com.seldalin.activity.R;
import com.seldalin.common.net.config.AppConfig;
import com.seldalin.data.UserSession;
import com.seldalin.tickets.AllTicketsListActivity;
import com.seldalin.utils.PreferenceHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private static MineFragment instance;
	private Context context;
	private TextView nameTextView, companyTextView,telephoneTextView;
	private LinearLayout transactionDetailsLayout;//交易详情
	private LinearLayout cardLayout;//交通卡
	private LinearLayout couponLayout;//优惠券
	private LinearLayout myCardLayout;//订单
	private TextView cardCountTextView;//卡包数量
	private LinearLayout safeLayout;//我的一卡通
	private TextView realNameTextView;//实名认证
	private TextView safeLevelTextView;//安全等级
	private TextView exitTextView;//退出
	private PreferenceHelper preferences;
    String emptyText = "";
    private String userName = "";//用户真实姓名
	private String orgId = "";//商户ID
	private String orgLevel = "";//商户级别
	private String roleType = "";//用户类型
	private String userId = "";//用户编号
	private String chkValue = "";
	private String  userTel ="";//手机号
	private boolean showInfo=true;
	private String cardCode="";//一卡通卡号
	
	/**
	 * Creates the instance lazily on the first call, and every later call returns that same
	 * object, so fields such as cardCode and loaded keep their values between uses.
	 */
	public static MineFragment getInstance() {
		if (instance == null) { 
			instance = new MineFragment();
		}
		return instance;
	}
	
	/**
	 * Binds views and registers this fragment as click listener for the five tappable rows; the
	 * name and company views are bound separately in onCreateView, right after this call.
	 */
	private void initViews(View view){
		transactionDetailsLayout=(LinearLayout)view.findViewById(R.id.myInfoTransactionDetails);
		transactionDetailsLayout.setOnClickListener(this);
		
		telephoneTextView=(TextView)view.findViewById(R.id.myInfoTextViewTelphone);
		
		couponLayout=(LinearLayout)view.findViewById(R.id.myInfoLinearLayoutCoupon);
		couponLayout.setOnClickListener(this);
		
		cardLayout=(LinearLayout)view.findViewById(R.id.myInfoLinearLayoutCard);
		cardLayout.setOnClickListener(this);
		
		myCardLayout=(LinearLayout)view.findViewById(R.id.myInfoLinearLayoutMyCard);
		myCardLayout.setOnClickListener(this);
		
		safeLayout=(LinearLayout)view.findViewById(R.id.myInfoLinearLayoutSafe);
		safeLayout.setOnClickListener(this);
		
		cardCountTextView=(TextView)view.findViewById(R.id.myInfoTextViewCardCount);
		realNameTextView=(TextView)view.findViewById(R.id.myInfoTextViewIsRealName);
		safeLevelTextView=(TextView)view.findViewById(R.id.myInfoTextViewSafeLevel);
		
		exitTextView=(TextView)view.findViewById(R.id.mineTextViewExit);
		exitTextView.setOnClickListener(this);
	}
	
	/**
	 * Becomes true once the first query starts, so every later query passes true to showLoading.
	 */
	private Boolean loaded = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new MineHandler(this);
	/**
	 * Builds a name/value table, signs it and posts it as JSON. The signature is the digest of the
	 * values in table order followed by AppConfig.signKey, upper-cased. Role "2" sends orgId and
	 * orgLevel, and any other role sends userId.
	 */
	private void queryPersonalInfo(Boolean loadedBefore) {
		showLoading("加载中，请稍候", loadedBefore);
		loaded = true;
		if (UserSession.getInstance().getLoginRoleType().equals("2")) {
			String[][] infoMsg = new String[6][2];
			infoMsg[0][0] = "merId";
			infoMsg[0][1] = AppConfig.merId;
			infoMsg[1][0] = "usrMp";
			infoMsg[1][1] = UserSession.getInstance().getMobile();
			infoMsg[2][0] = "loginRoleType";
			infoMsg[2][1] = "" + UserSession.getInstance().getLoginRoleType();
			infoMsg[3][0] = "orgId";
			infoMsg[3][1] = UserSession.getInstance().getOrgId();
			infoMsg[4][0] = "orgLevel";
			infoMsg[4][1] = UserSession.getInstance().getOrgLevel();
			infoMsg[5][0] = "chkValue";
			// Only values are signed, not keys: values A, B, 2, O, L with key K give
			// digest("AB2OLK").
			infoMsg[5][1] = digest(infoMsg[0][1] + infoMsg[1][1]
					+ infoMsg[2][1] + infoMsg[3][1] + infoMsg[4][1]
					+ AppConfig.signKey).toUpperCase();
			String json = toJson(infoMsg);
			// Id 207 is what onResponse checks to route the reply to handlePersonalInfo; 8000 is
			// the timeout argument.
			sendRequest("queryPersonalInfo", AppConfig.serverUrl, json, "post",
					null, 207, 8000, context);
		} else {
			String[][] infoMsg = new String[5][2];
			infoMsg[0][0] = "merId";
			infoMsg[0][1] = AppConfig.merId;
			infoMsg[1][0] = "usrMp";
			infoMsg[1][1] = UserSession.getInstance().getMobile();
			infoMsg[2][0] = "loginRoleType";
			infoMsg[2][1] = "" + UserSession.getInstance().getLoginRoleType();
			infoMsg[3][0] = "userId";
			infoMsg[3][1] = "" + UserSession.getInstance().getUserId();
			infoMsg[4][0] = "chkValue";
			infoMsg[4][1] = digest(infoMsg[0][1]
					+ infoMsg[1][1] + infoMsg[2][1] + infoMsg[3][1]
					+ AppConfig.signKey).toUpperCase();
			String json = toJson(infoMsg);
			sendRequest("queryPersonalInfo", AppConfig.serverUrl, json, "post",
					null, 207, 8000, context);
		}
	}
	
	/**
	 * Only transStat "S" counts as success; a missing or other status shows respMsg in an alert.
	 */
	private void handlePersonalInfo(HashMap<String, String> data) {

		dismissLoading();
		if (data.containsKey("transStat") && "S".equals(data.get("transStat"))) {
			String usrTel="";
			
			String retailListJSON = data.get("customGoodInfoList");
			usrTel=data.get("usrTel");
			// The leading "" turns a missing key into the text "null" rather than a null argument.
			nameTextView.setText(""+ data.get("usrName"));
			companyTextView.setText(""+ data.get("merOrgName"));
			if(!TextUtils.isEmpty(usrTel)){
				// Only 11-character numbers are shown: "13812345678" becomes "138*****678", and
				// other lengths leave the phone view unchanged.
				if(usrTel.length()==11){
					// 手机号中间五位以*号遮挡
					telephoneTextView.setText(usrTel.substring(0, 3)+"*****"+usrTel.substring(8, usrTel.length()));
				}
				
				
			}
			// Cards are read only for role "1"; other roles keep whatever cardCode already held.
			if (UserSession.getInstance().getLoginRoleType().equals("1")) {
				String userCardList=data.get("userCardList");
				// Cleared first, so a reply without a card leaves no earlier card code.
				cardCode="";
				if (!TextUtils.isEmpty(userCardList)) {
					JSONArray array;
					try {
						array = new JSONArray(userCardList);
						// Only the first card is kept. An empty array throws JSONException, which
						// is caught, so cardCode stays empty.
						JSONObject object=array.getJSONObject(0);
						cardCode=object.optString("cardCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Dialog code 100 distinguishes this alert from the exit confirm dialog, which uses 5.
			showAlertDialog(getActivity(),
					""+ data.get("respMsg"),
					"提示", 100, "确认");
		}
	}

	
	@Override
	protected void onPauseView() {
		super.onPauseView();
		dismissLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		preferences = new PreferenceHelper(context, "isShowMine");
		showInfo=preferences.getBoolean("isShowInfo", true);
		View view = inflater.inflate(R.layout.fragment_myinfo2, container, false);
		initViews(view);
		nameTextView = (TextView) view.findViewById(R.id.myInfoTextViewName);
		companyTextView = (TextView) view
				.findViewById(R.id.myInfoTextViewcompany);
		// Passes false the first time a view is built and true on every rebuild, because
		// queryPersonalInfo sets loaded.
		queryPersonalInfo(loaded);
		
		return view;
	}


	@Override
	public void onLogoutResult(int result){
		super.onLogoutResult(result);
		// 5 is the code the exit confirm dialog passes in onClick, so only that dialog logs out;
		// cardCode is cleared along with the session so the next user does not see it.
		if (result == 5) {
			UserSession.getInstance().clearSession();
			cardCode="";
			Intent loginIntent = new Intent(context, LoginActivity.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(loginIntent);
			getActivity().finish();
		}
	}
	@Override
	public void onResponse(HashMap<String, String> data, int id) {
		dismissLoading();
		if (id == 207) {
			handlePersonalInfo(data);
		}
	}
	@Override
	public void onMessageCode(int result) {
		super.onMessageCode(result);
	}

	@Override
	public void onClick(View v) {
		// Each branch fills this one Intent, and the shared startActivity after the switch
		// launches it; branches that return start nothing.
		Intent intent=new Intent();
		switch (v.getId()) {
		
		case R.id.myInfoTransactionDetails://交易详情，也就是账户明细
			intent.setClass(context, BillActivity.class);
			break;
		case R.id.myInfoLinearLayoutCoupon://优惠券
			intent.setClass(context, AllTicketsListActivity.class);
			break;
		case R.id.myInfoLinearLayoutCard://交通卡
			intent.setClass(context, ActivityMyOneCard.class);
			break;
		case R.id.myInfoLinearLayoutMyCard://订单
			//角色为2（非司机）时只弹出提示
			if (UserSession.getInstance().getLoginRoleType().equals("2")) {
				showToast(getActivity(), "抱歉，您不是司机，无法使用此功能！", 1);
				return;
			}else{
				intent.setClass(context, FoodBillAllActivity.class);
				break;
			}
		case R.id.myInfoLinearLayoutSafe://我的一卡通
			// The extra carries the card code from the last successful reply, which is empty if no
			// card came back or after logout.
			intent.putExtra("cardCode", cardCode);
			intent.setClass(context, MyNewCardActivity.class);
			break;
		case R.id.mineTextViewExit://退出
			showConfirmDialog(context, "确认退出当前账户？",
					"提示", 5, "确定", "取消", false);
			return;

		default:
			break;
		}
		startActivity(intent);
	}
}
