/*
 * Drives the home screen: it builds the views, requests index data when the view is created and on
 * swipe-to-refresh, and turns taps into screen launches. Each request goes out through sendRequest
 * with a numeric id, and onResponse routes the reply back by that id: 48 for the index query and
 * 205 for the meal-receipt check. The index reply refills insuranceList in place, which the
 * GoodsListAdapter reads directly, and stores repastNotice for the notice button. Several actions
 * branch on the session's role type, and every request body ends with a chkValue computed from its
 * own field values.
 */
package com.seldalin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldalin.activity.ActivityBuyCard;
import com.seldalin.activity.ActivityServiceOnline;
import com.seldalin.activity.AddBankCardActivity;
import com.seldalin.activity.BarCodePayActivity;
import com.seldalin.activity.CaptureActivity;
import com.seldalin.activity.FoodBillActivity;
import com.seldalin.activity.FoodsProductDetailActivity;
import com.seldalin.activity.MessageActivity;
import com.seldalin.activity.OrderMealActivity;
import com.seldalin.activity.R;
import com.seldalin.activity.RealNameActivity;
import com.seldalin.activity.SetTradePassWordActivity;
import com.seldalin.activity.SureOrderNumActivity;
import com.seldalin.activity.WebviewActivity;
import com.seldalin.adapter.GoodsListAdapter;
import com.seldalin.bean.InsuranceListBean;
import com.seldalin.common.http.util.Constants;
import com.seldalin.common.http.util.NetworkUtils;
import com.seldalin.data.UserSession;
import com.seldalin.tickets.AllTicketsListActivity;
import com.seldalin.view.PullListListener;
import com.seldalin.view.recycler.ItemViewClickListener;
import com.seldalin.view.recycler.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullListListener {

    /**
     * Single shared fragment handed out by getInstance, created on first request and reused
     * afterwards.
     */
    private static HomeFragment instance;
    private Boolean enabled = false;
    private String cachedValue = "";
    private ImageView messageIcon;
    private RelativeLayout fukuanLayout;
    private ImageView ticketIcon;
    private RelativeLayout scanLayout;
    private ImageView friendsIcon;
    // 消息条
    private ImageView marqueeCloseIcon;
    private TextView marqueeText;
    Context context;
    private RelativeLayout messageLayout;
    private ImageView messageBadgeIcon;
    private TextView messageNumText;
    private RelativeLayout marqueeLayout;
    private boolean marqueeClosed = false;
    /**
     * Read by onItemClick at an offset of two from the clicked position; each entry is expected to
     * carry "count" and "cardSeq".
     */
    private List<Map<String, String>> productList = new ArrayList<>();
    // 商品相关
    RecyclerView accountBookList;
    private GoodsListAdapter insuranceAdapter;
    /**
     * Backing list handed to insuranceAdapter in initViews, so it must be changed in place
     * (clear/addAll), not reassigned, for notifyDataSetChanged to show new goods.
     */
    ArrayList<InsuranceListBean> insuranceList = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 4;
    private Boolean loadingFlag = false;
    private Boolean retryFlag = false;
    private Boolean autoLoad = true;
    /**
     * Passed to showLoading before it is set to true, so only the first loadData call passes
     * false; every later call passes true.
     */
    private Boolean loadingShown = false;
    private Boolean firstLoad = true;
    private Boolean dataChanged = false;

    private LinearLayout orderLayout;
    /**
     * Filled from the index reply and read when the notice button is tapped; until the first
     * successful reply it is null.
     */
    private String repastNotice;
    private LinearLayout noDataLayout;
    SwipeRefreshLayout refreshLayout;
    private TextView orgNameText;

    /**
     * Lazily creates the instance on the first call; every later call returns that same object, so
     * its fields persist across uses.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    /**
     * Besides the base behavior, this hides the loading dialog and stops the swipe spinner, so
     * neither stays on screen after a request ends.
     */
    @Override
    protected void stopRefreshing() {
        super.stopRefreshing();
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * The context is set before initViews because the adapter, layout manager and divider built
     * there all take it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);

        // Passing true shows the loading dialog for this first fetch; swipe refreshes call
        // loadData(false) and rely on the spinner instead.
        loadData(true);
        return view;
    }

    @Override
    public void onResult(int requestId) {
        super.onResult(requestId);
        if (requestId == 11111) {
            startActivity(new Intent(context, BarCodePayActivity.class));
        }
        if (666 == requestId) {
            startActivity(new Intent(context, BarCodePayActivity.class));
        }
    }

    @Override
    public void onResponse(HashMap<String, String> reponse, int requestId) {
        // The dialog is dismissed before routing; ids other than 48 and 205 are otherwise ignored.
        dismissLoading();
        if (requestId == 48) {
            handleIndexResponse(reponse);
        } else if (requestId == 205) {
            handleGoodReceiveResponse(reponse);
        }
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onNavigate(int nav) {
        switch (nav) {
            case 13:// 实名认证
                startActivity(new Intent(context, RealNameActivity.class));
                break;
            case 14: //设置交易密码
                startActivity(new Intent(context, SetTradePassWordActivity.class));
                break;
            case 666:
                // Started for a result with code 666, so onResult receives 666 on return and then
                // opens the bar-code pay screen.
                startActivityForResult(new Intent(context, SetTradePassWordActivity.class),
                        666);
                break;
            case 11111: {// 绑定银行卡
                Intent intent = new Intent(context, AddBankCardActivity.class);
                // Tells the bank-card screen it was opened from the payment flow.
                intent.putExtra("isFromPayMoney", true);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_couponLinear: {// 优惠券
                // Clicking the coupon entry opens the ticket list; the launch goes through
                // startActivity like every other navigation here.
                startActivity(new Intent(context, AllTicketsListActivity.class));
            }
            break;
            case R.id.home_life_linear: {
                Intent intent = new Intent();
                intent.setClass(context, MessageActivity.class);
                // Both message entries open MessageActivity; this one passes messType "2", while
                // the message icon and the marquee pass "1".
                intent.putExtra("messType", "2");
                startActivity(intent);
            }
            break;
            case R.id.fragment_home_message: {// 消息
                Intent intent = new Intent();
                intent.setClass(context, MessageActivity.class);
                intent.putExtra("messType", "1");
                startActivity(intent);

            }
            break;
            case R.id.homeRelativeLayoutMarquee: {// 文字条
                Intent intent = new Intent();
                intent.setClass(context, MessageActivity.class);
                intent.putExtra("messType", "1");
                startActivity(intent);

            }
            break;
            case R.id.homeImageViewClose: {// 关闭文字条
                // Records the close and hides the marquee strip.
                marqueeClosed = true;
                marqueeLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_userknow: {
                Intent intent = new Intent();
                // Concatenating with "" turns a missing notice into the text "null", so this tap
                // still launches before any index reply has arrived.
                intent.putExtra("url", "" + repastNotice);
                intent.putExtra("title", "用餐须知");
                intent.setClass(context, WebviewActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.wallet_accountinfoLinear_ticket: {
                Intent intent = new Intent();
                intent.setClass(context, ActivityServiceOnline.class);
                startActivity(intent);
            }
            break;

            case R.id.wallet_accountinfoLinear_fukuan: {
                Intent intent = new Intent();
                intent.setClass(context, OrderMealActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.food_bill: {
                // Role "2" is refused here with a toast; every other role opens the bill screen.
                if (UserSession.getSession().getRoleType().equals("2")) {
                    showToast(context, "抱歉，您不是司机，无法使用此功能！", 1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, FoodBillActivity.class);
                    startActivity(intent);
                }

            }
            break;
            case R.id.wallet_accountinfoLinear_scan: {
                // Role "2" first asks the server whether a meal is still unclaimed, and the reply
                // decides the next screen; other roles only get a toast.
                if (UserSession.getSession().getRoleType().equals("2")) {
                    requestGoodReceive();
                } else {
                    showToast(context, "抱歉，您不是生活管理员，无法使用此功能！", 1);
                }

            }
            break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion,
                            long id) {
        // Subtracting two maps list position 2 to productList index 0; the buy screen opens only
        // when "count" is present and parses to a positive number, and non-numeric text makes
        // Integer.valueOf throw.
        int positions = postion - 2;
        if (productList.get(positions).get("count") != null && Integer.valueOf(productList.get(positions).get("count")) > 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivityBuyCard.class);
            intent.putExtra("productSeq", productList.get(positions).get("cardSeq"));
            startActivity(intent);
        }

    }

    // 初始化视图
    private void initViews(View view) {
        // Finds each view and registers this fragment as its click listener; onClick then tells
        // the taps apart by view id.
        messageIcon = (ImageView) view
                .findViewById(R.id.fragment_home_message);
        fukuanLayout = (RelativeLayout) view
                .findViewById(R.id.wallet_accountinfoLinear_fukuan);
        ticketIcon = (ImageView) view
                .findViewById(R.id.wallet_accountinfoLinear_ticket);
        scanLayout = (RelativeLayout) view
                .findViewById(R.id.wallet_accountinfoLinear_scan);
        friendsIcon = (ImageView) view.findViewById(R.id.home_friends);
        friendsIcon.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        ticketIcon.setOnClickListener(this);
        fukuanLayout.setOnClickListener(this);
        marqueeCloseIcon = (ImageView) view
                .findViewById(R.id.homeImageViewClose);
        marqueeCloseIcon.setOnClickListener(this);
        marqueeText = (TextView) view.findViewById(R.id.testMarqueeTextView);
        messageLayout = (RelativeLayout) view
                .findViewById(R.id.homeRelativieLayoutMessage);
        messageBadgeIcon = (ImageView) view
                .findViewById(R.id.homeTextViewMessageIcon);
        messageNumText = (TextView) view
                .findViewById(R.id.homeTextViewMessageNum);
        marqueeLayout = (RelativeLayout) view
                .findViewById(R.id.homeRelativeLayoutMarquee);
        marqueeLayout.setOnClickListener(this);

        accountBookList = (RecyclerView) view.findViewById(R.id.accountBookListView);
        // The adapter holds insuranceList itself, so index replies only need to refill that list
        // and notify.
        insuranceAdapter = new GoodsListAdapter(context, insuranceList, new ProductClickListener());
        // With nested scrolling off, the list does not take part in nested scrolling of its
        // parents.
        accountBookList.setNestedScrollingEnabled(false);
        // The list's size can change as goods are reloaded, so it is not declared fixed.
        accountBookList.setHasFixedSize(false);
        accountBookList.setAdapter(insuranceAdapter);
        HomeLayoutManager layoutManager = new HomeLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        accountBookList.setLayoutManager(layoutManager);
        // 添加分隔线
        accountBookList.addItemDecoration(new SimpleItemDecoration(context, R.drawable.itemdivider));
        // 添加滑动事件监听
        accountBookList.addOnScrollListener(new ProductScrollListener());

        orderLayout = (LinearLayout) view.findViewById(R.id.tv_order);
        view.findViewById(R.id.food_bill).setOnClickListener(this);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);

        orgNameText = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.iv_userknow).setOnClickListener(this);
        view.findViewById(R.id.fragment_home_couponLinear).setOnClickListener(this);
        view.findViewById(R.id.home_life_linear).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        refreshLayout.setColorSchemeResources(R.color.nav_bg);
    }

    // 点击商品的点击事件
    class ProductClickListener implements ItemViewClickListener {
        @Override
        public void onProductClick(View v, String url) {
            // The adapter position of the tapped item view indexes insuranceList, which relies on
            // the adapter showing that list one-to-one and in order.
            int position = accountBookList.getChildAdapterPosition(v);
            Intent intent = new Intent(context, FoodsProductDetailActivity.class);
            // Values prefixed with "" are sent as strings, so a null getter result becomes "null";
            // the other extras are passed exactly as the getters return them.
            intent.putExtra("goodsId", "" + insuranceList.get(position).getGuuid());
            intent.putExtra("goodsName", "" + insuranceList.get(position).getGoodsName());
            intent.putExtra("goodsPrice", "" + insuranceList.get(position).getGoodsPrice());
            intent.putExtra("goodsDeadLine", insuranceList.get(position).getGoodsDeadline());
            intent.putExtra("imageUrl2", insuranceList.get(position).getImageUrl2());
            intent.putExtra("goodsDetail", insuranceList.get(position).getGoodsDetail());
            intent.putExtra("receiveDate", insuranceList.get(position).getReceiveDate());
            intent.putExtra("goodsalenum", "" + insuranceList.get(position).getSaleNum());
            startActivity(intent);
        }

    }

    /**
     * Adds nothing to LinearLayoutManager; it only forwards the constructor arguments.
     */
    class HomeLayoutManager extends LinearLayoutManager {
        public HomeLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    /**
     * Both callbacks only forward to the superclass, so attaching this listener changes no
     * scrolling behavior.
     */
    class ProductScrollListener extends RecyclerView.OnScrollListener {

        public ProductScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int i) {
            super.onScrollStateChanged(recyclerView, i);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    }

    /**
     * Drives swipe-to-refresh: when online it reloads without the loading dialog, and the index
     * reply stops the spinner.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (NetworkUtils.isConnected(context)) {
                loadData(false);
            } else {
                // Offline, the spinner is stopped at once, since no reply will arrive to stop it.
                refreshLayout.setRefreshing(false);
                showToast(context, "网络未连接", 2000);
            }
        }
    }

    // 加载数据
    private void loadData(Boolean shownMessage) {
        // The dialog is shown only on request, but loadingShown is set either way, so the second
        // argument changes from false to true after the first call whatever the flag.
        if (shownMessage) {
            showLoading("加载中，请稍候", loadingShown);
        }
        loadingShown = true;
        // Role "2" sends six fields, adding orgId and orgLevel to the four common ones; other
        // roles send merId, usrMp, loginRoleType and chkValue only.
        if (UserSession.getSession().getRoleType().equals("2")) {
            String[][] data = new String[6][2];
            data[0][0] = "merId";
            data[0][1] = Constants.merId;
            data[1][0] = "usrMp";
            data[1][1] = UserSession.getSession().getUsrMp();
            data[2][0] = "loginRoleType";
            data[2][1] = UserSession.getSession().getRoleType() + "";
            data[3][0] = "orgId";
            data[3][1] = UserSession.getSession().getOrgId();
            data[4][0] = "orgLevel";
            data[4][1] = UserSession.getSession().getOrgLevel();
            data[5][0] = "chkValue";
            // chkValue is sign() applied to the preceding field values joined in field order, with
            // signKey appended, then upper-cased; for other roles the input is merId + usrMp +
            // loginRoleType + signKey.
            data[5][1] = sign(data[0][1] + data[1][1] + data[2][1] + data[3][1] + data[4][1] + Constants.signKey).toUpperCase();

            String bodyString = buildRequestBody(data);
            // The reply returns to onResponse under id 48 and is handled by handleIndexResponse;
            // the timeout value is 8000.
            sendRequest(
                    "queryRfIndex", // function
                    Constants.serverUrl, // url
                    bodyString, // body
                    "post", // post method
                    null, // no file
                    48, // identify request
                    8000, // timeout
                    context);

        } else {

            String[][] data = new String[4][2];
            data[0][0] = "merId";
            data[0][1] = Constants.merId;
            data[1][0] = "usrMp";
            data[1][1] = UserSession.getSession().getUsrMp();
            data[2][0] = "loginRoleType";
            data[2][1] = UserSession.getSession().getRoleType() + "";
            data[3][0] = "chkValue";
            data[3][1] = sign(data[0][1] + data[1][1] + data[2][1] + Constants.signKey).toUpperCase();

            String bodyString = buildRequestBody(data);
            sendRequest(
                    "queryRfIndex", // function
                    Constants.serverUrl, // url
                    bodyString, // body
                    "post", // post method
                    null, // no file
                    48, // identify request
                    8000, // timeout
                    context);
        }
    }

    /**
     * Stops both the dialog and the swipe spinner first, so they end whether the reply succeeds or
     * fails.
     */
    private void handleIndexResponse(HashMap<String, String> reponse) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Only transStat "S" counts as success; anything else, including a missing key, shows
        // respMsg in a dialog.
        if (reponse.containsKey("transStat")
                && "S".equals(reponse.get("transStat"))) { // 交易成功
            repastNotice = reponse.get("repastNotice");
            String goodsInfo = reponse.get("customGoodInfoList");
            String orgInfo = reponse.get("orgInfo");
            if (!TextUtils.isEmpty(orgInfo)) {
                try {
                    JSONObject orgJson = new JSONObject(orgInfo);
                    // A missing merOrgName shows as empty text, and malformed orgInfo is only
                    // logged, leaving the previous name in place.
                    String orgName = orgJson.optString("merOrgName", "");
                    orgNameText.setText(orgName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(goodsInfo)) {
                Gson goodsGson = new Gson();
                try {
                    // The text is parsed as a JSONArray first, so input that is not an array
                    // throws before Gson runs; on any failure the previous goods stay in the list.
                    List<InsuranceListBean> goodsInfoList = goodsGson.fromJson(new JSONArray(goodsInfo).toString(), new InsuranceTypeToken().getType());
                    // Clearing happens only after parsing succeeds, and an empty or missing goods
                    // field skips this block, so old goods are kept in both cases.
                    insuranceList.clear();
                    insuranceList.addAll(goodsInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The no-data view follows the list's final size, so it reflects kept old goods as
            // well as fresh ones.
            if (insuranceList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
            insuranceAdapter.notifyDataSetChanged();
        } else {
            // A missing respMsg shows as the text "null" because of the "" prefix.
            showDialog(getActivity(), "" + reponse.get("respMsg"), "提示", 100,
                    "确认");
        }

    }

    /**
     * 检验是否有餐未领取的请求
     */
    private void requestGoodReceive() {
        // Unlike loadData, this always shows the dialog and passes false as the second argument.
        showLoading("加载中，请稍候", false);
        String[][] data = new String[5][2];
        data[0][0] = "merId";
        data[0][1] = Constants.merId;
        data[1][0] = "usrMp";
        data[1][1] = UserSession.getSession().getUsrMp();
        data[2][0] = "loginRoleType";
        data[2][1] = UserSession.getSession().getRoleType() + "";
        data[3][0] = "orgId";
        // The "" suffix turns a null orgId into "null", and that same text enters both the body
        // and the chkValue input.
        data[3][1] = UserSession.getSession().getOrgId() + "";
        data[4][0] = "chkValue";
        // Signed over merId + usrMp + loginRoleType + orgId + signKey, in field order, then
        // upper-cased.
        data[4][1] = sign(data[0][1] + data[1][1] + data[2][1] + data[3][1] + Constants.signKey).toUpperCase();
        String bodyString = buildRequestBody(data);
        // The reply comes back to onResponse under id 205 and is handled by
        // handleGoodReceiveResponse.
        sendRequest("checkGoodReceive", // function
                Constants.serverUrl, // url
                bodyString, // body
                "post", // post method
                null, // no file
                205, // identify request
                8000, // timeout
                context);
    }


    private void handleGoodReceiveResponse(HashMap<String, String> reponse) {
        dismissLoading();
        if (reponse.containsKey("transStat")
                && "S".equals(reponse.get("transStat"))) {
            try {
                // The "" prefix makes missing fields the text "null", so the comparison below
                // never meets a null.
                String confirmReceive = "" + reponse.get("confirmReceive");
                String goodReceiveDate = "" + reponse.get("goodReceiveDate");
                String dueCharge = "" + reponse.get("dueCharge");

                // Only confirmReceive "0" leads to SureOrderNumActivity with the date and charge;
                // any other value, a missing one included, opens CaptureActivity.
                if (confirmReceive.equals("0")) {
                    Intent intent = new Intent(getActivity(), SureOrderNumActivity.class);
                    intent.putExtra("goodReceiveDate", goodReceiveDate);
                    intent.putExtra("dueCharge", dueCharge);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showDialog(getActivity(), "" + reponse.get("respMsg"), "提示", 100,
                    "确认");
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type List<InsuranceListBean> at runtime, which Gson
     * needs to build list elements of the right class.
     */
    class InsuranceTypeToken extends TypeToken<List<InsuranceListBean>> {
    }


}
