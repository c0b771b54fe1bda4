/*
 * Maps one rental trip record that RentTripsResponse lists; it nests Store, CarLocation, Account
 * and Park objects and carries several separate payment amounts. Being Serializable, it can be
 * passed whole between components.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.response.Park;

import java.io.Serializable;
import java.util.List;

public class RentTrip implements Serializable {
    /**
     * sn : C11111
     * rentTripId : 行程ID
     * plateNumber : 车牌号
     * money : 2                    //费用
     * house : 车托地址   //租
     * departureLatAddr : 32.1222019553_120.1222019553   //租
     * endAddr : 32.1222019553_120.1222019553         //还
     * routeInfoZip : 压缩图片                          //租
     * createTime : 创建时间
     * state : 状态  101.农行进行中，102.蚂蚁进行中,103.网点待租用.104.网点待归还,105.版本更换中,  0待租用，1待支付 2行程中 3支付中,4已完成  5退款中 6已退款,7评价中,-1状态异常,8换电池中
     * snType： //车辆类型 1摩托车 2电动车 3自行车
     * 审核：0：未审核 1：审核通过  2：审核失败
     * snCoordinate: 车的经纬度坐标
     * snStatus: 车的状态 1：锁车 2：开锁  3：行驶中  4：待调度  5：停运  6：禁用'
     * timingType:  计费方式 1 计时   2 计程
     * snPic：车图片
     * paymentActual：实际支付，数字类型
     * paymentTotal：应付金额，数字类型
     * paymentRepair：维修费用，数字类型
     * paymentParkcharge：停车费，数字类型
     * paymentPrimeval：从运营端获取原始金额，数字类型
     * moneyShorttime: 短时间计费价格
     * electric : 95 //电量
     * picslList:图片列表
     * distance:里程
     */

    @SerializedName("sn")
    public String sn;
    @SerializedName("rentTripId")
    public String rentTripId;
    @SerializedName("plateNumber")
    public String plateNumber;
    /**
     * money is a String while the payment fields below are doubles, so it needs parsing before any
     * arithmetic with them.
     */
    @SerializedName("money")
    public String money;
    @SerializedName("rentType")
    public int rentType;
    @SerializedName("routeInfoZip")
    public String routeInfoZip;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("statisDate")
    public String statisDate;
    /**
     * state is an int code; an absent key reads as zero, which cannot be told apart from an
     * explicit zero.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("snType")
    public int snType;
    @SerializedName("house")
    public Store house;
    //返回车托地址
    @SerializedName("departureLatAddr")
    public CarLocation departureLatAddr;
    @SerializedName("endAddr")
    public CarLocation endAddr;
    @SerializedName("admin")
    public Account admin;
    @SerializedName("user")
    public Account user;
    @SerializedName("rentTime")
    public String rentTime;
    @SerializedName("returnApplyTime")
    public String returnApplyTime;
    @SerializedName("overTime")
    public String overTime;
    @SerializedName("routePic")
    public String routePic;//轨迹图片地址
    @SerializedName("snCoordinate")
    public CarLocation snCoordinate;//车的当前位置经纬度
    @SerializedName("startTime")
    public String startTime;
    /**
     * snStatus comes as a String, unlike Car.state which is an int, so comparing the two needs a
     * conversion.
     */
    @SerializedName("snStatus")
    public String snStatus;
    @SerializedName("timingType")
    public int timingType;
    @SerializedName("snPic")
    public String snPic;
    /**
     * paymentActual, paymentTotal, paymentRepair, paymentParkcharge, paymentPrimeval and
     * paymentRent are separate doubles; this class neither sums them nor checks one against
     * another.
     */
    @SerializedName("paymentActual")
    public double paymentActual;
    @SerializedName("paymentTotal")
    public double paymentTotal;
    @SerializedName("paymentRepair")
    public double paymentRepair;
    @SerializedName("paymentParkcharge")
    public double paymentParkcharge;
    @SerializedName("paymentPrimeval")
    public double paymentPrimeval;
    @SerializedName("paymentRent")
    public double paymentRent;
    @SerializedName("electric")
    public int electric;
    /**
     * isuredId and the two flags below keep the JSON spelling, so the keys must be matched exactly
     * as written.
     */
    @SerializedName("isuredId")
    public String isuredId;
    //是否有保险 1.有保险 2.没保险
    @SerializedName("isBuyIsurance")
    public int isBuyIsurance;

    /**
     * isIsured and isBuyIsurance bind to different keys; the class does not tie one to the other.
     */
    @SerializedName("isIsured")
    public int isIsured;

    @SerializedName("parkList")
    public List<Park> parkList;

    @SerializedName("shorttime")
    public int shorttime;
    @SerializedName("moneyShorttime")
    public double moneyShorttime;

    /**
     * picslList and picList are two separate string lists; either is null when its key is absent.
     */
    @SerializedName("picslList")
    public List<String> picslList;
    @SerializedName("picList")
    public List<String> picList;
    /**
     * rentMoney is a double, whereas money above is a String.
     */
    @SerializedName("rentMoney")
    public double rentMoney;
    @SerializedName("rentMoneyType")
    public int rentMoneyType;//租车费用类型 0.预计 1.实际存储

    @SerializedName("orderTime")
    public String orderTime;//预约成功时间
    @SerializedName("platformCode")
    public String platformCode;
    /**
     * controllerId and controllerPassword are taken straight from the reply as Strings, and Car
     * carries fields of the same names.
     */
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("controllerPassword")
    public String controllerPassword;
    /**
     * distance is a float, narrower than the double payment fields, while Car keeps its mileage as
     * a String.
     */
    @SerializedName("distance")
    public float distance;//骑行里程

}
