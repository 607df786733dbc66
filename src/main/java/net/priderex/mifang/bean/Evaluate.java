/*
 * Holds one rating entry: its author and member id, when it was written and re-added, its text,
 * several sub-scores, a like count, a like flag for the current user and image addresses. The
 * fields are package-private, so code outside the package reads and writes them only through the
 * paired getters and setters, and each setter just stores its argument. Scores are kept as
 * strings, the same way the sample response carries them, so any arithmetic on them needs parsing
 * first. room_id and headUrl do not appear in the sample items, so they keep 0 and null unless a
 * setter or the incoming data fills them.
 */
package net.priderex.mifang.bean;

public class Evaluate {

    /**
     * data : [{"nick_name":"昵称11","member_id":2,"time":1465724234586,"context":"这是一条房源评价test2.","total_evaluate":"50","equipment_evaluate":"10","readd_evaluate":"ggg","traffic_evaluate":"hhhh","env_evaluate":"10","place_evaluate":"10","price_evaluate":"10","prise_count":10,"evaluate_id":31,"status":0,"url":"1111","readd_time":1465724234586},{"nick_name":"昵称12","member_id":2,"time":1465724234586,"context":"这是一条房源评价test2.","total_evaluate":"50","equipment_evaluate":"10","readd_evaluate":"sadsada","traffic_evaluate":"1023124123","env_evaluate":"10","place_evaluate":"10","price_evaluate":"10","prise_count":10,"evaluate_id":33,"status":0,"url":"2222","readd_time":1465724234586},{"nick_name":"昵称13","member_id":3,"time":1465724234586,"context":"这是一条房源评价test2.","total_evaluate":"50","equipment_evaluate":"10","readd_evaluate":"2222","traffic_evaluate":"dddd","env_evaluate":"10","place_evaluate":"10","price_evaluate":"10","prise_count":10,"evaluate_id":33,"status":0,"url":"2222","readd_time":1465724234586}]
     * success : true
     * message : 查询房源评价成功
     */
    // "url": "0_1,1_2,1_3,2_4,3_5"    【<1,true>  为img1 在评价列表中有 其余为 false】

    long room_id;
    /**
     * Not in the sample response items, so it stays null unless something supplies it.
     */
    String headUrl;
    String context;
    String nick_name;
    long member_id;
    long time;
    /**
     * The overall score is text ("50" in the sample, against "10" for each sub-score). The
     * sub-score strings are not always digits either: the sample puts "ggg" in readd_evaluate and
     * "hhhh" in traffic_evaluate, so parsing them as numbers can fail.
     */
    String total_evaluate;
    String equipment_evaluate;
    String readd_evaluate;
    String traffic_evaluate;
    String env_evaluate;
    String place_evaluate;
    String price_evaluate;
    int prise_count; //评论 被赞的数量
    /**
     * The sample repeats 33 in two different entries, so code that keys on this id should allow
     * duplicates in one response.
     */
    long evaluate_id;
    int status;
    long readd_time;
    int isPrise;    //当前用户 是否点赞这条评论
    String url;  //评论的图片地址


    /**
     * room_id is absent from the sample items and reads 0 until it is set.
     */
    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTotal_evaluate() {
        return total_evaluate;
    }

    public void setTotal_evaluate(String total_evaluate) {
        this.total_evaluate = total_evaluate;
    }

    public String getEquipment_evaluate() {
        return equipment_evaluate;
    }

    public void setEquipment_evaluate(String equipment_evaluate) {
        this.equipment_evaluate = equipment_evaluate;
    }

    public String getReadd_evaluate() {
        return readd_evaluate;
    }

    public void setReadd_evaluate(String readd_evaluate) {
        this.readd_evaluate = readd_evaluate;
    }

    public String getTraffic_evaluate() {
        return traffic_evaluate;
    }

    public void setTraffic_evaluate(String traffic_evaluate) {
        this.traffic_evaluate = traffic_evaluate;
    }

    public String getEnv_evaluate() {
        return env_evaluate;
    }

    public void setEnv_evaluate(String env_evaluate) {
        this.env_evaluate = env_evaluate;
    }

    public String getPlace_evaluate() {
        return place_evaluate;
    }

    public void setPlace_evaluate(String place_evaluate) {
        this.place_evaluate = place_evaluate;
    }

    public String getPrice_evaluate() {
        return price_evaluate;
    }

    public void setPrice_evaluate(String price_evaluate) {
        this.price_evaluate = price_evaluate;
    }

    public int getPrise_count() {
        return prise_count;
    }

    public void setPrise_count(int prise_count) {
        this.prise_count = prise_count;
    }

    public long getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(long evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getReadd_time() {
        return readd_time;
    }

    public void setReadd_time(long readd_time) {
        this.readd_time = readd_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The flag is read and written as an int, so callers compare it to a number rather than to a
     * boolean.
     */
    public int getIsPrise() {
        return isPrise;
    }

    public void setIsPrise(int isPrise) {
        this.isPrise = isPrise;
    }
}
