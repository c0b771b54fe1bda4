package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.response.Park;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the nested Account and Park objects, so those types must be
 * serializable whenever these fields are set.
 */
public class Car implements Serializable {


    /**
     * areaCode : 321000
     * snId : id
     * sn : 二维码号
     * plateNumber : 车牌号
     * state :1：锁车 2：开锁  3：行驶中  4：待调度  5：停运  6：禁用
     * rentType ： //租赁类型 1.站点租赁 2.网点式租赁
     * type : //计费类型 1.标准计费 2.特殊计费
     * isMoneyShorttime : 1 //是否启用短时计费
     * moneyShorttime : 5 //短时-价格
     * shorttime : 30 //短时-时间分钟
     * electric : 95 //电量
     * lat : 32.305035240286476 //纬度
     * lng :　120.04638224697113 //经度
     * address ： 地址
     * snPic : 车辆图片
     * canRent : 0:已租用 1:可以租用
     * user :{}//租用用户信息
     * //个性化定制
     * isMoneyDay : 1 //是否启用按天计费
     * moneyDay : 35 //天-价格
     * isMoneyHour : 1 //是否启用按小时计费
     * moneyHour : 15 //小时-价格
     * isMoneyMonth : 1 //是否启用按月计费
     * moneyMonth : 400 //月-价格
     * isMoneyWeek : 1 //是否启用按周计费
     * moneyWeek : 135 //周-价格
     * mileage: 0.0
     */

    @SerializedName("areaCode")
    public String areaCode;
    @SerializedName("snId")
    public String snId;
    @SerializedName("sn")
    public String sn;
    @SerializedName("plateNumber")
    public String plateNumber;
    /**
     * Codes 1 to 6 per the header; an absent key reads as 0, matching none of them.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("rentType")
    public int rentType;
    @SerializedName("type")
    public int type;
    /**
     * Each isMoney flag pairs with the price below it; both read as 0 when the key is absent.
     */
    @SerializedName("isMoneyShorttime")
    public int isMoneyShorttime;
    @SerializedName("moneyShorttime")
    public double moneyShorttime;
    @SerializedName("shorttime")
    public int shorttime;
    /**
     * Whole numbers only; a fractional value such as 95.5 makes Gson fail the whole parse.
     */
    @SerializedName("electric")
    public int electric;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("address")
    public String address;
    @SerializedName("snPic")
    public String snPic;
    //是否可租 0 不可租  1：可租
    @SerializedName("canRent")
    public int canRent;
    @SerializedName("admin")
    public Account admin;
    @SerializedName("rentTripId")
    public String rentTripId;
    @SerializedName("isMoneyDay")
    public int isMoneyDay;
    @SerializedName("moneyDay")
    public double moneyDay;
    @SerializedName("isMoneyHour")
    public int isMoneyHour;
    @SerializedName("moneyHour")
    public double moneyHour;
    @SerializedName("isMoneyMonth")
    public int isMoneyMonth;
    @SerializedName("moneyMonth")
    public double moneyMonth;
    @SerializedName("isMoneyWeek")
    public int isMoneyWeek;
    @SerializedName("moneyWeek")
    public double moneyWeek;
    /**
     * Text, unlike energy, so parse it before doing arithmetic.
     */
    @SerializedName("mileage")
    public String mileage ;//骑行里程

    @SerializedName("parkList")
    public List<Park> parkList;
    @SerializedName("energy")
    public double energy;

    //租借人信息(正在使用该车的人)
    @SerializedName("user")
    public Account user;
    @SerializedName("snPicsl")
    public String snPicsl;//二维码可用图片
    @SerializedName("rentNumber")
    public int rentNumber;//车辆被租次数
    @SerializedName("rideTime")
    public String rideTime;//骑行时长
    @SerializedName("lastRentTime")
    public String lastRentTime;//最后一次被租时间

    /**
     * Both notify flags read as 0, off, when the key is absent.
     */
    @SerializedName("rentInform")
    public int rentInform;//1.开启租车通知  0.关闭
    @SerializedName("returnInform")
    public int returnInform;//1.开启还车通知  0.关闭
    /**
     * An absent key reads as 0, which selects the return without QR code maintenance.
     */
    @SerializedName("returnType")
    public int returnType;//还车方式 0.还车不需要维护二维码，已还车提示中绑定 1还车维护二维码

    @SerializedName("limitStartTime")
    public String limitStartTime; //限制充电开始时间
    @SerializedName("limitEndTime")
    public String limitEndTime;   //限制充电结束时间

    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("controllerPassword")
    public String controllerPassword;
    @SerializedName("controllerAddress")
    public String controllerAddress;
    @SerializedName("bodaoid")
    public String bodaoid;
    //绑定时间
    @SerializedName("bindTime")
    public String bindTime;
}
