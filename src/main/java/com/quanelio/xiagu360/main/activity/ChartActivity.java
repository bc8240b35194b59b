/*
 * Shows a line chart of two price series labelled 青虾 and 红虾 for a chosen origin and category, with
 * the data fetched from a server. findViews sets up the chart and requests the origin and category
 * lists. That reply arrives through mAHandler in handleCallBack, which fills the origin menu and
 * category grid and then requests the sector index. Each sector index reply is stored in
 * bannerBean and drawn by setXiaChange, which refills the date and price lists also handed to the
 * marker view. Picking an origin or a category requests a new index, while picking a type in the
 * other menu only redraws the stored data in different colours.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.customerview.MyMarkerView;
import com.quanelio.xiagu360.customerview.MyXFormatter;
import com.quanelio.xiagu360.main.adapter.CenterMenuAdapter;
import com.quanelio.xiagu360.main.adapter.HomeHangYeRecycleAdapter;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.dataset.MainHangYeBean;
import com.quanelio.xiagu360.main.dataset.MainHangYeDetailBean;
import com.quanelio.xiagu360.main.dataset.SectorIndexBean;
import com.quanelio.xiagu360.main.dataset.UpLoadImgBean;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.quanelio.xiagu360.main.model.MainHangYeModel;
import com.quanelio.xiagu360.main.model.SectorIndexModel;
import com.quanelio.xiagu360.videoplay.util.StringUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartActivity extends UI{
     private LineChart new_main_chart;
     /**
      * Kept as a field so setXiaChange can reset the label count and formatter on every redraw.
      */
     private XAxis mXAxis;//X轴设置

    //左边Y轴设置
    private YAxis mLeftYAxis;
    private String param;
    private MyMarkerView mv;//自定义的marker气泡框
    /**
     * Category code sent as the "category" parameter. It starts at "1" to match the first grid
     * item, which is preselected, and a grid click sets it to position + 1, so the third item
     * sends "3".
     */
    private String hangeyeType="1";
    /**
     * Index last chosen in the type menu (0 for 青虾, 1 for 红虾). A new sector index reply is drawn
     * with this value, so the chosen colouring survives a change of origin or category.
     */
    private int lxPosition = 0;
    private TextView main_lx_type;
        private TextView main_address;
    private LinearLayout main_address_linearlayout;
    private LinearLayout main_lx_linearlayout;
    private ImageView mimg_left;
    private LinearLayout chart_lineLayout;
    /**
     * Origin names shown in the origin menu, filled from the origins reply. changdiID holds each
     * origin's id at the same index.
     */
    private List<String> changdi = new ArrayList<>();
    private List<String> changdiID = new ArrayList<>();
    /**
     * Shared by both pop-up menus and holds whichever was built last. The item listeners dismiss
     * through this field, which works because each show method assigns it before showing its menu.
     */
    private CustomPowerMenu writeMenu;
    private String hangyeAddress;
    private RequestManager manager;
    private List<MainHangYeDetailBean> categoryModel;
    private GridView main_hangye_item;
    private HomeHangYeRecycleAdapter hangyeAdapter = null;
    /**
     * The date and price lists are handed to the marker at construction, and setXiaChange clears
     * and refills these same list objects rather than assigning new ones.
     */
    private List<String> hangyeDate = new ArrayList<>();
    private List<Integer> hongxiaList = new ArrayList<>();
    private List<Integer> qingxiaList= new ArrayList<>();
        /**
         * Last sector index reply, stored even when its code is not "1". In that case a later type
         * change draws nothing, because setXiaChange checks the code again.
         */
        private SectorIndexBean bannerBean;

        private ProgressDialog mProgressDialog;
        private TextView mtxt_title;
        private TextView register_login_tip;
        /**
         * True until the first origin and category reply is handled. It decides whether that
         * reply's index request uses the intent extras or the activity's own origin and category.
         */
        boolean isfirst = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.chart_activity);
            findViews();
        }

        /**
         * Created on the main thread during construction, so handleCallBack runs there and can
         * update views directly when RequestManager posts a reply.
         */
        protected Handler mAHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleCallBack(msg);
            }
        };

        @Override
        protected void onPause() {
            super.onPause();
        }
        /**
         * The chart and marker are configured before loadHangYe is called at the end, so the
         * replies it triggers find the chart ready to draw.
         */
        private void findViews() {
            isfirst = true;
            mimg_left = (ImageView)findViewById(R.id.mimg_left);
            mimg_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChartActivity.this.finish();
                }
            });
            mtxt_title = findViewById(R.id.mtxt_title);
            mtxt_title.setText("行业指数");
            main_hangye_item = (GridView) findViewById(R.id.main_hangye_item);
            chart_lineLayout = (LinearLayout) findViewById(R.id.chart_lineLayout);
            main_address = (TextView) findViewById(R.id.newChart_main_address);
            new_main_chart = (LineChart) findViewById(R.id.new_main_chart);
            mXAxis = new_main_chart.getXAxis();
            // Grid lines are turned off on every axis, and the right axis is hidden entirely,
            // leaving only the left axis for values.
            mXAxis.setDrawGridLines(false);
            mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


            mLeftYAxis = new_main_chart.getAxisLeft();
            YAxis mRightYAxis=new_main_chart.getAxisRight();

            mLeftYAxis.setDrawGridLines(false);//不画左边Y轴的网格线

            // Placeholder range of 10 to 80. setXiaChange replaces it with the min and max from
            // each sector index reply.
            mLeftYAxis.setAxisMaximum(80);
            mLeftYAxis.setAxisMinimum(10);

            //不显示右边的y轴
            mRightYAxis.setDrawAxisLine(false);
            mRightYAxis.setDrawLabels(false);
            mRightYAxis.setDrawGridLines(false);
            //自定义的marker,气泡框
            mv = new MyMarkerView(this, R.layout.custom_marker_view,qingxiaList,hongxiaList,hangyeDate);
            mv.setChartView(new_main_chart);
            new_main_chart.setMarker(mv);
            //地址
            main_address_linearlayout = (LinearLayout)findViewById(R.id.main_address_linearlayout);
            main_address_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changdi stays empty until the origins reply has been handled, so a tap
                    // before then opens a menu with no items.
                    showAddress(changdi);
                }
            });
            main_lx_linearlayout = (LinearLayout)findViewById(R.id.main_lx_linearlayout);
            main_lx_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order here fixes the positions that setXiaChange relies on: 0 is 青虾 and
                    // 1 is 红虾.
                    List<String> list = new ArrayList<>();
                    list.add("青虾");
                    list.add("红虾");
                    showLxType(list);
                }
            });
            main_lx_type = (TextView) findViewById(R.id.main_lx_type);
            loadHangYe();
            // Shows the origin passed in by the caller, if any, before any reply arrives.
            main_address.setText(getIntent().getStringExtra("changdi"));

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        private void upLoadImg(UpLoadImgBean mUpLoadImgBean, String filename) {
            if (!NetworkUtil.isNetAvailable(this))
            {
                ToastHelper.showToast(this, R.string.network_is_not_available);
                return;
            }
            mProgressDialog = ProgressDialog.show(this,"请稍等...","上传中...",true);
            Map<String, String> params = new HashMap<String,String>();
            String token=Preferences.getXgToken();
            if(!TextUtils.isEmpty(token))
                params.put("token", token);
            String url="https://www.app.example/" +mUpLoadImgBean.getFileApi();
            LoginModel model = new LoginModel(url,params);
            manager = new RequestManager("1");
            manager.setData(model, mAHandler, filename);

        }

        /**
         * Sent with no parameters. The reply is handled in the MainHangYeModel branch of
         * handleCallBack, which chains the first sector index request.
         */
        private void loadHangYe(){
            Map<String, String> params = new HashMap<String,String>();
            String url= "https://www.app.example/"  +"/api/home/categoryAndchandi";
            MainHangYeModel model = new MainHangYeModel(url,params);
            manager = new RequestManager("1");
            manager.setData(model, mAHandler);
        }
    /**
     * Turns each value into an entry whose x is its list index and whose y is the value, so [30,
     * 32] becomes (0, 30) and (1, 32), lining up with the date labels by index.
     */
    private List<Entry> getChartData(List<Integer> list,int ratio){
        List<Entry> chartData = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            chartData.add(new Entry(i,list.get(i)));
        }
        return chartData;
    }
        /**
         * Each request replaces manager with a new RequestManager. The reply goes to the
         * SectorIndexModel branch, which stores and draws it.
         */
        private void loadSectorIndex(String chandi,String category){
            Map<String, String> params = new HashMap<String,String>();
            params.put("chandi",chandi);
            params.put("category",category);
            String url= "https://www.app.example/"  +"/api/home/sectorIndex";
            SectorIndexModel model = new SectorIndexModel(url,params);
            manager = new RequestManager("1");
            manager.setData(model, mAHandler);
        }

    /**
     * Picking an origin updates the label and hangyeAddress, then requests a new index with the
     * current category, so the category choice is kept.
     */
    private void showAddress(List<String> addressData){
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.md_blue_grey_300));
            writeMenu = new
                    CustomPowerMenu.Builder<>(this, new CenterMenuAdapter())
                    .addItemList(addressData)
                    .setLifecycleOwner(this)
                    .setAnimation(MenuAnimation.FADE)
                    .setMenuRadius(10f) // sets the corner radius.
                    .setMenuShadow(10f) // sets the shadow.
                    .setDivider(drawable) // sets the divider.
                    .setDividerHeight(1) // sets the size of the divider.
                    .setOnMenuItemClickListener(new OnMenuItemClickListener<String>() {
                        @Override
                        public void onItemClick(int position, String title) {
                            hangyeAddress = title;
                            main_address.setText(title);
                            writeMenu.dismiss();
                            loadSectorIndex(hangyeAddress,hangeyeType);
                        }
                    })
                    .build();
            writeMenu.showAtCenter(chart_lineLayout);
        }
        /**
         * Picking a type makes no request. It updates the label, stores the position, tells the
         * marker and recolours the stored data.
         */
        private void showLxType(List<String> addressData){
            // set color from color id
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.md_blue_grey_300));
            writeMenu = new
                    CustomPowerMenu.Builder<>(this, new CenterMenuAdapter())
                    .addItemList(addressData)
                    .setLifecycleOwner(this)
                    .setAnimation(MenuAnimation.FADE)
                    .setMenuRadius(10f) // sets the corner radius.
                    .setMenuShadow(10f) // sets the shadow.
                    .setDivider(drawable) // sets the divider.
                    .setDividerHeight(1) // sets the size of the divider.
                    .setOnMenuItemClickListener(new OnMenuItemClickListener<String>() {
                        @Override
                        public void onItemClick(int position, String title) {
                            main_lx_type.setText(title);
                            writeMenu.dismiss();
                            lxPosition = position;
                            mv.setchooseChange(position);
                            setXiaChange(position);
                        }
                    })
                    .build();
            writeMenu.showAtCenter(chart_lineLayout);
        }
        /**
         * Does nothing until a reply with code "1" is stored, so a type chosen before then only
         * takes effect when the next index arrives.
         */
        private void setXiaChange(int position){
            if(bannerBean!=null&&bannerBean.getCode().equals("1")){
                List<List<Entry>> mlistsorList = new ArrayList<>();
                List<LineDataSet> setlist= new ArrayList<>();
                // The shared lists are cleared before refilling. Otherwise a second draw would
                // append to the first and the marker would see stale points.
                hangyeDate.clear();qingxiaList.clear();hongxiaList.clear();
                new_main_chart.clear();
                // Items typed 红虾 supply both the dates and the 红虾 prices, and every other item
                // counts as 青虾. Inserting at index 0 reverses the reply order, so items A, B, C
                // become C, B, A, putting the last reply item at x = 0.
                for (int i=0;i<bannerBean.getData().size();i++){
                    if(bannerBean.getData().get(i).getType().equals("红虾")){
                        // Drops the first five characters of the price time, so a value shaped
                        // like yyyy-MM-dd is labelled MM-dd. A shorter string would throw here.
                        hangyeDate.add(0,bannerBean.getData().get(i).getPriceTime().substring(5,bannerBean.getData().get(i).getPriceTime().length()));
                        hongxiaList.add(0,bannerBean.getData().get(i).getPrice());
                    }else {
                        qingxiaList.add(0,bannerBean.getData().get(i).getPrice());
                    }
                }
                LineDataSet hongxiaSet = new LineDataSet(getChartData(hongxiaList,1), "红虾");
                // Point labels are shown as whole numbers by truncating the float, so 31.0 is
                // drawn as "31".
                hongxiaSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.valueOf((int)value);
                    }
                });
                // The selected type is drawn red and the other light blue. Position 0 (青虾) makes
                // the 青虾 line red, and position 1 swaps the two colours.
                if(position==0){
                    hongxiaSet.setColor(Color.rgb(111, 168, 231)); //其中111,168,231显然是RGB的色彩
                }else {
                    hongxiaSet.setColor(Color.rgb(255, 0, 0));
                }
                LineDataSet qingxiaSet= new LineDataSet(getChartData(qingxiaList,2), "青虾");
                qingxiaSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.valueOf((int)value);
                    }
                });
                if(position==0){
                    qingxiaSet.setColor(Color.rgb(255, 0, 0));
                }else {
                    qingxiaSet.setColor(Color.rgb(111, 168, 231));
                }


                // Only the dates from 红虾 items feed the x labels. If the two series differ in
                // length, the labels follow the 红虾 points.
                List<ILineDataSet> dataSets =new ArrayList<>();
                dataSets.add(qingxiaSet);
                dataSets.add(hongxiaSet);
                MyXFormatter formatter = new MyXFormatter(hangyeDate);
                // One label per date with granularity 1 keeps labels on whole indexes, so each
                // index maps to exactly one date through MyXFormatter.
                mXAxis.setLabelCount(hangyeDate.size());//设置X轴的刻度数量
                mXAxis.setGranularity(1f);
                mXAxis.setValueFormatter(formatter);
                //左边
                mLeftYAxis.setAxisMinimum(bannerBean.getMin());
                mLeftYAxis.setAxisMaximum(bannerBean.getMax());
                LineData data = new LineData(dataSets);
                new_main_chart.setData(data);
                new_main_chart.invalidate();
            }
        }


        /**
         * Dispatches on msg.what and on the model type carried in msg.obj. A message without a
         * BaseModel leaves baseModel null, so no branch under case 0 runs.
         */
        public void handleCallBack(Message msg) {
            BaseModel baseModel = null;
            if (msg.obj != null && (msg.obj instanceof BaseModel ))
            {
                baseModel = (BaseModel) msg.obj;
            }
            // Any progress dialog is dismissed before the result is looked at, so it closes on
            // success and failure alike.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();


            switch (msg.what)
            {
                case 0:
                    if (baseModel instanceof LoginModel)
                    {
                        // A login-style reply with code "1" closes the activity. Otherwise the
                        // server message is shown, or a generic connection-failure toast if there
                        // is no message.
                        LoginBackBean mLoginBackBean = (LoginBackBean) baseModel.getResult();
                        if (mLoginBackBean!=null&&mLoginBackBean.getCode().equals("1")) {
                            finish();
                        }else{
                            if(mLoginBackBean!=null&&!TextUtils.isEmpty(mLoginBackBean.getMsg())){
                                ToastHelper.showToast(this, mLoginBackBean.getMsg());
                            }else{
                                ToastHelper.showToast(this, "服务器连接失败");
                            }

                        }

                    }else if (baseModel instanceof MainHangYeModel)
                    {
                        // Any reply other than code "1" shows the server message, or the generic
                        // toast when the bean is null.
                        MainHangYeBean baseBean = (MainHangYeBean) baseModel.getResult();
                        if (baseBean!=null&&baseBean.getCode().equals("1")) {
                            Map<String, List<MainHangYeDetailBean>> hangyeMap = baseBean.getData();
                            List<String> address = new ArrayList<>();
                            List<String> types = new ArrayList<>();
                            // Origins and categories come in one map under the keys jbrOriginList
                            // and categoryList, and both are iterated without a null check.
                            List<MainHangYeDetailBean> addressModel = hangyeMap.get("jbrOriginList");
                            categoryModel = hangyeMap.get("categoryList");

                            //产地
                            for (int i =0;i<addressModel.size();i++){
                                MainHangYeDetailBean bean =addressModel.get(i);
                                address.add(bean.getChandi());
                                changdi.add(bean.getChandi());
                                changdiID.add(bean.getId()+"");
                                if(i==0){
                                    // The first origin in the list becomes the default for sector
                                    // index requests, unless one was passed in, until the user picks
                                    // another.
                                    hangyeAddress = bean.getChandi();
                                }
                            }
                            //类型
                            for (int j =0 ;j<categoryModel.size();j++){
                                MainHangYeDetailBean bean =categoryModel.get(j);
                                if(j==0){
                                    bean.setSelected(true);
                                }else{
                                    bean.setSelected(false);
                                }
                            }
                            //判断如果行业指数从别处传入
                            if(!TextUtils.isEmpty(StringUtil.getStringFromIntent(getIntent(), "changdi"))){
                                //判断如果第一次用传入的数据，后面用自己点击的数据
                                if(isfirst){
                                    isfirst =false;
                                    hangyeAddress = getIntent().getStringExtra("changdi");
                                    loadSectorIndex(getIntent().getStringExtra("changdi"),getIntent().getStringExtra("category"));
                                }else{
                                    loadSectorIndex(hangyeAddress,hangeyeType);
                                }

                            }else{
                                //直接进入的界面
                                isfirst =false;
                                loadSectorIndex(hangyeAddress,hangeyeType);
                            }
                            // A new adapter is built on each reply over the same categoryModel
                            // list, whose selection flags the click handler changes in place.
                            main_hangye_item.setNumColumns(4);
                            hangyeAdapter = new HomeHangYeRecycleAdapter(this, categoryModel);
                            hangyeAdapter.setItemListener(new HomeHangYeRecycleAdapter.onRecyclerCategoryItemClickerListener() {
                                @Override
                                public void onRecyclerCategoryItemClick(View view, String data,int position) {
                                    // Marks only the tapped category as selected and refreshes the
                                    // grid before requesting, so the highlight changes even if the
                                    // request fails.
                                    for (int i=0;i<categoryModel.size();i++){
                                        MainHangYeDetailBean bean = categoryModel.get(i);
                                        if(i==position){
                                            bean.setSelected(true);
                                        }else{
                                            bean.setSelected(false);
                                        }
                                    }
                                    hangyeAdapter.notifyDataSetChanged();
                                    // Converts the zero-based grid position to the one-based
                                    // category code, so the first item sends "1".
                                    hangeyeType = String.valueOf(position+1);
                                    loadSectorIndex(hangyeAddress,hangeyeType);
                                }
                            });
                            main_hangye_item.setAdapter(hangyeAdapter);

                        }else{
                            if(baseBean!=null){
                                ToastHelper.showToast(this, baseBean.getMsg());
                            }else{
                                ToastHelper.showToast(this, "服务器连接失败");
                            }
                        }

                    }else if(baseModel instanceof SectorIndexModel){
                        // The local variable shadows the field, so the reply is copied into
                        // this.bannerBean before setXiaChange reads the field.
                        SectorIndexBean bannerBean = (SectorIndexBean) baseModel.getResult();
                        this.bannerBean = bannerBean;
                        if(bannerBean!=null&&bannerBean.getCode().equals("1")){
                           // A fresh index redraws with the colouring of the type the menu
                           // currently shows.
                           setXiaChange(lxPosition);
                        }
                        else{
                            if(bannerBean!=null){
                                ToastHelper.showToast(this, bannerBean.getMsg());
                            }else{
                                ToastHelper.showToast(this, "服务器连接失败");
                            }
                        }

                    }
                    break;
                // Posted on a request failure, shown as the same connection-failure toast.
                case -1:
                    ToastHelper.showToast(this, "服务器连接失败");
                    break;
                default:
                    break;
            }

        }
        private void initViewData(){
            param = getIntent().getStringExtra("param");
        }
    }
