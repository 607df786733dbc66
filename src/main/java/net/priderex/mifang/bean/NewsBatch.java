/*
 * Groups a time string with a list of SecretaryMessageBean items under msg. time here is a String,
 * while each item's create_time is a long, and the sample shows time as null, so readers must
 * allow it to be missing.
 */
package net.priderex.mifang.bean;

import java.util.List;

/**
 * 新闻资讯批次
 */
public class NewsBatch {

    /**
     * msg : [{"news_id":1460387338473,"title":"CNN独家:反网络钓鱼机构证检索钓鱼网站列入黑名单的巨大问题","summary":"根据先行者的一份研究报告显示：这12个网址，在馆方的黑名单里长达291天，这个时间远远超过钓鱼网站的7~15天生命周期间隔。","context":"钓鱼网站就像一枚定时炸弹，当你收到一封来自银行经理，快递公司或支付网关等声称是检验你的银行账户或网上购物订单的号码时。要小心，因为大多数时候这些都是诈骗。","create_time":1460387744000,"url":"1460388006371.jpg","views":16,"status":1},{"news_id":1460387338472,"title":"CNN独家:反网络钓鱼机构证实在其在检索钓鱼网站列入黑名单的巨大问题","summary":"alertfun","context":"钓鱼网站就像一枚定时炸弹，当你收到一封来自银行经理这【666】，快递公司或支付网关等声称是检验你的银行账户或网上购物订单的号码时。要小心，因为大多数时候这些都是诈骗。","create_time":1460387744000,"url":"1460388006371.jpg","views":9,"status":1}]
     * time : null
     */

    public String time;
    public List<SecretaryMessageBean> msg;

}
