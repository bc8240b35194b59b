/*
 * Holds the server addresses the app calls as string constants, grouped by feature: news, login
 * and registration, cart and products, payment, app update and video on demand. Most are built by
 * appending a path that starts with two slashes to the host constant that has no trailing slash,
 * so the joined address carries a double slash after the host. A few entries are bare paths with
 * no host, and the caller must join them to a base. Every field is a compile-time constant that
 * callers inline, so changing one means recompiling them.
 */
package com.quanelio.xiagu360.main.utils;

public class XgUrl {
    /**
     * Ends with a slash, unlike the constant below, and no address in this class is built from it.
     */
    public static final String COMMON_HTTP="https://www.app-host.example/";
    /**
     * Base for the joined addresses; it has no trailing slash, and each appended path brings its
     * own leading slashes.
     */
    public static final String COMMON_HTTP_="https://www.app-host.example";
    public static final String ARTICLELIST=COMMON_HTTP_+"//weixin/index/articleList";//资讯列表
    public static final String NEWDETAIL=COMMON_HTTP_+"//weixin/index/articleIndex";//资讯详情
    public static final String MESSAGE=COMMON_HTTP_+"//weixin/index/messageInex";//消息中心
    public static final String HOMESEARCH=COMMON_HTTP_+"//weixin/index/search";//搜索
    //宣传图管理
    public static final String BANNER=COMMON_HTTP_+"//api/home/banner";
    public static final String ALIPAY=COMMON_HTTP_+"//pay/alipay/getPayInfo";//支付宝APP启动支付
    public static final String PAYWEIXINSIGN=COMMON_HTTP_+"//pay/weixin/pay-sign";//微信支付
    public static final String TLALIPAY=COMMON_HTTP_+"//yunst/getAliPayInfo";//支付宝APP启动支付 通联
    public static final String TLWXPAY=COMMON_HTTP_+"//yunst/getWeixinPayInfo";//微信支付 通联
    public static final String REGISTER=COMMON_HTTP_+"//api/user/register";//注册
    public static final String PRODUCTCLASS=COMMON_HTTP_+"//api/home/productClass";//根据大分类获取产品小分类列表
    public static final String PRODUCTDETAIL=COMMON_HTTP_+"//api/home/product";//根据分类ID列出此分类ID所有产品
    public static final String NEWS=COMMON_HTTP_+"//api/home/article";//动态中心
    public static final String UPDATAAPK=COMMON_HTTP_+"//api/appUpdate/version";//升级
    /**
     * Only this path ends in a file extension.
     */
    public static final String CITYADDRESS=COMMON_HTTP_+"//api/user/cityAddress.html";//市级地址
    public static final String LOGINURL=COMMON_HTTP_+"//api/user/userlogin";
    public static final String FINDPASSWORD=COMMON_HTTP_+"//api/user/findpass";
    public static final String BINDPHONE=COMMON_HTTP_+"//api/user/unionMobile";
    public static final String QUERYFRIEND=COMMON_HTTP_+"//api/user/frindUserByMobile";
    public static final String MOBILELOGIN=COMMON_HTTP_+"//api/user/mobilelogin";
    public static final String CHECKCODE=COMMON_HTTP_+"//api/user/checkCode";
    public static final String FASTLOGINURL=COMMON_HTTP_+"//api/user/fastuserlogin";
    /**
     * Relative path with one leading slash and no host, like MINEURL, CARTURL and HOMEURL.
     */
    public static final String PRODUCTURL="/weixin/product/productClass";//商品类别
    public static final String ADDCART=COMMON_HTTP_+"//api/cart/addCart";//添加到购物车
    public static final String GOADDCART=COMMON_HTTP_+"//weixin/cart/index";//商品加入购物车
    public static final String MINEURL="/weixin/userIndex/index";//帐户中心
    public static final String CARTURL="/weixin/cart/index";//购物车
    public static final String HOMEURL="/weixin/index/index";//首页
    //云星的
    public static final String GETUSERTOKEN=COMMON_HTTP_+"/yunXinLive/getUserToekn";//获取云星用户token
    /**
     * The video addresses put a single slash after the host, unlike the double slash in most other
     * entries.
     */
    public static final String GETVIDEOLIST=COMMON_HTTP_+"/yunXinDemand/getVideoList";//获取点播视频列表
    public static final String GETVIDEONAME=COMMON_HTTP_+"/yunXinDemand/getVideoName";//获取点播视频类别列表


    public static final String SHOPINDEX=COMMON_HTTP_+"//weixin/shopUserIndex/index";//店铺管理

    public static final String HANGYE=COMMON_HTTP_+"//api/home/categoryAndchandi";//行业资讯列表
    public static final String PRODUCtDETAIL=COMMON_HTTP_+"//weixin/product/productDetail";//产品详情
    public static final String SECTORINDEX=COMMON_HTTP_+"//api/home/sectorIndex";//四大板块话题
    public static final String DATA_PAGE=COMMON_HTTP_+"//api/home/getDataTablePageAPIAllProduct";//dataTable 分页 接口
    public static final String HOME_PRODECTLIST=COMMON_HTTP_+"//weixin/product/prodectList1";//查找查询按钮
    public static final String HOME_PRODECTLIST2=COMMON_HTTP_+"//weixin/product/prodectList2";//查找查询按钮
    public static final String SAVEPHONE=COMMON_HTTP_+"//api/user/savePhone";//保存手机号
    //银行接口
    public static final String UNIFIEDPAY=COMMON_HTTP_+"//api/abc/pay/unifiedPayForAndroid";//正式支付
    public static final String PAYICBCPAY=COMMON_HTTP_+"//mobile/ntms/icbcPay";//app跳转支付
    /**
     * Holds the same string as PAYICBCPAY, so both names reach the same address.
     */
    public static final String PAYICBCPAY_WL=COMMON_HTTP_+"//mobile/ntms/icbcPay";//app跳转支付
    /**
     * Same string as UNIFIEDPAY.
     */
    public static final String APPUNIFIEDPAY=COMMON_HTTP_+"//api/abc/pay/unifiedPayForAndroid";//app 银行支付
    public static final String WLINDEX=COMMON_HTTP_+"//mobile/ntms/indexPay";


    //视频点击播放
    public static final String GETONEVIDEOINFO=COMMON_HTTP_+"/yunXinDemand/getOneVideoInfo";//获取视频信息
    public static final String PUTVIDEOCOUNT=COMMON_HTTP_+"/yunXinDemand/putVideoCount";//保存视频点击量


}
