/*
 * Models one goods line as the app receives it in JSON, and it can also be built from a Parcel or
 * left empty and filled through setters. Many values exist twice, once in a snake_case field and
 * once in a camelCase field, for example shop_price and shopPrice. The JSON constructor fills both
 * copies from the same key, but each setter changes only its own copy, so the two can drift apart
 * after construction. GoodsBag turns each element of its goods_list array into one of these, and a
 * Gift can be attached afterwards with setGift.
 */
package com.talrozo.club.phone.model;

import android.os.Parcel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every field that is not transient has to be serializable for Java serialization to succeed; gift
 * is a Gift, which implements Serializable, and imgFile is an ArrayList of File, and both of those
 * classes do too.
 */
public class Goods implements Serializable {
    //    lowest_name:最晚送达时间 price_name:价格名称 total_price:第一屏金额总计
    public String content, end_time = "0";// 内容 // 倒计时
    /**
     * No constructor reads this flag from its input, so it is always false on a new object until
     * setCheck changes it.
     */
    private boolean isCheck = false;
    /**
     * No constructor fills gift; it stays null until setGift is called.
     */
    public Gift gift;
    /**
     * Defaults to "0", but the JSON constructor replaces it with optString("editCheck"), so a JSON
     * item without that key ends up with "" instead of "0".
     */
    public String editCheck = "0"; // 编辑
    /**
     * These snake_case fields are named after their JSON keys. Several of them share a key with a
     * camelCase field declared below, such as goods_id with goodsId, vprice with vPrice,
     * depot_type with depotType and goods_count with goodsCount.
     */
    public String show_img = "", price = "", alias = "", brand_id = "", nationals_museums_id = "", good_id = "", stock = "", reserves = "", shop_price = "",
            sales = "", vprice = "", v_price = "", goods_classes_id = "", goods_id = "", box_number = "", pvalue = "", left = "", user_id = "", orderCheck = "",
            ptype = "", goods_count = "", depot_type = "", main_img = "", act_type = "", total_price = "";
    /**
     * No constructor sets this list, so callers of getImgFile must expect null until setImgFile
     * has been called.
     */
    public ArrayList<File> imgFile = null;
    public String subTitle = "";
    public String orderId = "";
    /**
     * imgPath is filled from the JSON key "imgPath" and from the Parcel. imgPath2 through imgPath8
     * are set only through their setters.
     */
    public String imgPath = "";
    public String imgPath2 = "";
    public String imgPath3 = "";
    public String imgPath4 = "";
    public String imgPath5 = "";
    public String imgPath6 = "";
    public String imgPath7 = "";
    public String imgPath8 = "";
    public String goodsId = "";
    public String goodsClassId = "";
    public String snStyle = "";
    public String snColor = "";
    public String sn = "";
    public String name = "";
    public String color = "";
    public String size = "";
    public String shopPrice = "";
    public String lowest_price = "";
    public String marketPrice = "";
    public String rebatePrice = "";
    public String act_price = "";
    public String savePrice = "";
    public String vPrice = "";
    public String paidPrice = "";
    /**
     * This is the only int field. The JSON constructor fills it with optInt, which gives 0 when
     * the key is missing or its value is not numeric, while goods_count keeps the raw text. For
     * example, "goods_count":"3" gives 3 and "3", and "abc" gives 0 and "abc".
     */
    public int goodsCount = 0;
    public String goodsImg = "";
    public String goodsType = "";
    public String parentId = "";
    public String type = "";
    public String boxType = "";
    public String depotId = "";
    public String depotType = "";
    public String ployType = "";
    public String lowest_name = "";
    public String ployId = "";
    public String refundCount = "";
    public String barterCount = "";
    public String points = "";
    public String goodsGroupSn = "";
    public String goodsGroupCNum = "";
    public String presale = "";
    public String sku = "";
    public String img = "";
    public String id = "";
    public String ploy_type = "";
    public String act_name = "";
    public String act_description = "";
    public String freeMoney = "";
    public String act_logo = "";
    public String act_style = "";
    /**
     * These five fields have no initializer, so they stay null on objects built by the no-arg or
     * Parcel constructor. The JSON constructor sets them to a string, which is "" when the key is
     * absent.
     */
    public String share;//是否有分享品
    public String is_line;//是否无货
    public String next_msg;//购买提示
    public String next_num;//还差多少
    public String price_name;//价格名称

    public Goods() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Reads 34 strings and a single int, strictly in this sequence. The Parcel must hold the
     * values in exactly this order and with these types, because inserting, removing or reordering
     * a read shifts every value that comes after it. Fields that are not read here, such as the
     * act_* group, content and share, keep their initializer values.
     */
    protected Goods(Parcel in) {
        orderId = in.readString();
        goodsId = in.readString();
        goodsClassId = in.readString();
        depotType = in.readString();
        snStyle = in.readString();
        snColor = in.readString();
        imgPath = in.readString();
        sn = in.readString();
        name = in.readString();
        color = in.readString();
        size = in.readString();
        shopPrice = in.readString();
        marketPrice = in.readString();
        rebatePrice = in.readString();
        savePrice = in.readString();
        vPrice = in.readString();
        lowest_price = in.readString();
        paidPrice = in.readString();
        // This read is the nineteenth in the sequence and must be readInt, because a string read
        // at this position would misalign everything after it.
        goodsCount = in.readInt();
        goodsImg = in.readString();
        goodsType = in.readString();
        parentId = in.readString();
        type = in.readString();
        boxType = in.readString();
        depotId = in.readString();
        ployType = in.readString();
        ployId = in.readString();
        refundCount = in.readString();
        barterCount = in.readString();
        points = in.readString();
        goodsGroupSn = in.readString();
        goodsGroupCNum = in.readString();
        presale = in.readString();
        sku = in.readString();
        depotType = in.readString();
    }
    /**
     * act_style, act_name, act_description, act_logo and act_type are filled only by the JSON
     * constructor or by their setters; an object built from a Parcel keeps "".
     */
    public String getAct_style() {
        return act_style;
    }

    public void setAct_style(String act_style) {
        this.act_style = act_style;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getImgPath2() {
        return imgPath2;
    }

    public void setImgPath2(String imgPath2) {
        this.imgPath2 = imgPath2;
    }

    public String getImgPath3() {
        return imgPath3;
    }

    public void setImgPath3(String imgPath3) {
        this.imgPath3 = imgPath3;
    }

    public String getImgPath4() {
        return imgPath4;
    }

    public void setImgPath4(String imgPath4) {
        this.imgPath4 = imgPath4;
    }

    public String getImgPath5() {
        return imgPath5;
    }

    public void setImgPath5(String imgPath5) {
        this.imgPath5 = imgPath5;
    }

    public String getImgPath6() {
        return imgPath6;
    }

    public void setImgPath6(String imgPath6) {
        this.imgPath6 = imgPath6;
    }

    public String getImgPath7() {
        return imgPath7;
    }

    /**
     * Read from the JSON key "act_type"; the value is not part of the Parcel sequence.
     */
    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    /**
     * Read from the JSON key "total_price"; the no-arg and Parcel constructors leave it as "".
     */
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setImgPath7(String imgPath7) {
        this.imgPath7 = imgPath7;
    }

    public String getImgPath8() {
        return imgPath8;
    }

    public void setImgPath8(String imgPath8) {
        this.imgPath8 = imgPath8;
    }

    /**
     * Read from the camelCase JSON key "freeMoney", unlike most keys, which are snake_case;
     * GoodsBag reads the same key for its own freeMoney.
     */
    public String getFreeMoney() {
        return freeMoney;
    }

    public void setFreeMoney(String freeMoney) {
        this.freeMoney = freeMoney;
    }

    /**
     * Read from the JSON key "order_id", and from the first string in the Parcel sequence.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * goodsClassId reads the key "goods_class_id", while goods_classes_id reads
     * "goods_classes_id". For example, JSON containing only "goods_classes_id":"12" gives
     * getGoods_classes_id() "12" and getGoodsClassId() "".
     */
    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getNationals_museums_id() {
        return nationals_museums_id;
    }

    public void setNationals_museums_id(String nationals_museums_id) {
        this.nationals_museums_id = nationals_museums_id;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getReserves() {
        return reserves;
    }

    public void setReserves(String reserves) {
        this.reserves = reserves;
    }

    /**
     * Both shop_price and shopPrice come from the key "shop_price". setShopPrice changes only the
     * camelCase copy, so this getter keeps returning the value from the JSON.
     */
    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * vprice and vPrice are both read from the key "vprice", and v_price is read separately from
     * "v_price" and has no getter. Choosing the wrong accessor returns a different value once
     * either copy has been set.
     */
    public String getVprice() {
        return vprice;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public String getGoods_classes_id() {
        return goods_classes_id;
    }

    public void setGoods_classes_id(String goods_classes_id) {
        this.goods_classes_id = goods_classes_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getBox_number() {
        return box_number;
    }

    public void setBox_number(String box_number) {
        this.box_number = box_number;
    }

    public String getPvalue() {
        return pvalue;
    }

    public void setPvalue(String pvalue) {
        this.pvalue = pvalue;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Filled from the JSON key "orderCheck"; GoodsBag reads the key "order_check" for its own
     * orderCheck instead.
     */
    public String getOrderCheck() {
        return orderCheck;
    }

    public void setOrderCheck(String orderCheck) {
        this.orderCheck = orderCheck;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    /**
     * Returns the raw text of "goods_count"; getGoodsCount returns the int parsed from the same
     * key.
     */
    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * depot_type and depotType both come from the key "depot_type". setDepot_type and setDepotType
     * each change only their own copy.
     */
    public String getDepot_type() {
        return depot_type;
    }

    public void setDepot_type(String depot_type) {
        this.depot_type = depot_type;
    }

    public String getSnStyle() {
        return snStyle;
    }

    public void setSnStyle(String snStyle) {
        this.snStyle = snStyle;
    }

    public String getSnColor() {
        return snColor;
    }

    public void setSnColor(String snColor) {
        this.snColor = snColor;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    /**
     * Read from the JSON key "saveprice", which has no underscore.
     */
    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    public String getvPrice() {
        return vPrice;
    }

    public void setvPrice(String vPrice) {
        this.vPrice = vPrice;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    /**
     * Returns 0 when the JSON value was missing or not numeric; see goods_count for the raw text.
     */
    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public String getDepotId() {
        return depotId;
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
    }

    public String getDepotType() {
        return depotType;
    }

    public void setDepotType(String depotType) {
        this.depotType = depotType;
    }

    /**
     * ployType and ploy_type are both read from the key "ploy_type", but only ployType is part of
     * the Parcel sequence.
     */
    public String getPloyType() {
        return ployType;
    }

    public void setPloyType(String ployType) {
        this.ployType = ployType;
    }

    public String getPloyId() {
        return ployId;
    }

    public void setPloyId(String ployId) {
        this.ployId = ployId;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public String getBarterCount() {
        return barterCount;
    }

    public void setBarterCount(String barterCount) {
        this.barterCount = barterCount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGoodsGroupSn() {
        return goodsGroupSn;
    }

    public void setGoodsGroupSn(String goodsGroupSn) {
        this.goodsGroupSn = goodsGroupSn;
    }

    public String getGoodsGroupCNum() {
        return goodsGroupCNum;
    }

    public void setGoodsGroupCNum(String goodsGroupCNum) {
        this.goodsGroupCNum = goodsGroupCNum;
    }

    public String getPresale() {
        return presale;
    }

    public void setPresale(String presale) {
        this.presale = presale;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<File> getImgFile() {
        return imgFile;
    }

    public void setImgFile(ArrayList<File> imgFile) {
        this.imgFile = imgFile;
    }

    public String getPloy_type() {
        return ploy_type;
    }

    public void setPloy_type(String ploy_type) {
        this.ploy_type = ploy_type;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getAct_description() {
        return act_description;
    }

    public void setAct_description(String act_description) {
        this.act_description = act_description;
    }

    /**
     * Returns "0" on a new no-arg object, but "" on a JSON-built object whose input lacked the
     * "editCheck" key.
     */
    public String getEditCheck() {
        return editCheck;
    }

    public void setEditCheck(String editCheck) {
        this.editCheck = editCheck;
    }

    public String getAct_logo() {
        return act_logo;
    }

    public void setAct_logo(String act_logo) {
        this.act_logo = act_logo;
    }

    /**
     * Returns null unless setGift has been called, because no constructor attaches a gift.
     */
    public Gift getGift() {
        return gift;
    }

    @Override
    public String toString() {
        // Only name is printed, so logging a list of these shows the names and nothing else.
        return "Goods{" +
                "name='" + name + '\'' +
                '}';
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
    /**
     * A null item leaves every initializer default in place. Otherwise every string field assigned
     * here becomes "" when its key is missing, which also overwrites the "0" defaults of editCheck
     * and end_time.
     */
    public Goods(JSONObject item){
        if(item!=null) {
            show_img = item.optString("show_img");
            left = item.optString("left");
            share = item.optString("share");
            price = item.optString("price");
            reserves = item.optString("reserves");
            is_line = item.optString("is_line");
            end_time = item.optString("end_time");
            next_msg = item.optString("next_msg");
            next_num = item.optString("next_num");
            freeMoney = item.optString("freeMoney");
            price_name = item.optString("price_name");
            editCheck = item.optString("editCheck");
            depot_type = item.optString("depot_type");
            act_type = item.optString("act_type");
            goods_count = item.optString("goods_count");
            ptype = item.optString("ptype");
            orderCheck = item.optString("orderCheck");
            user_id = item.optString("user_id");
            pvalue = item.optString("pvalue");
            box_number = item.optString("box_number");
            goods_id = item.optString("goods_id");
            goods_classes_id = item.optString("goods_classes_id");
            vprice = item.optString("vprice");
            sales = item.optString("sales");
            shop_price = item.optString("shop_price");
            vPrice = item.optString("vprice");
            reserves = item.optString("reserves");
            stock = item.optString("stock");
            alias = item.optString("alias");
            main_img= item.optString("main_img");
            brand_id = item.optString("brand_id");
            nationals_museums_id = item.optString("nationals_museums_id");
            good_id = item.optString("good_id");


            // This second block fills the camelCase copies, several of them from the same keys
            // that the first block already read.
            orderId = item.optString("order_id");
            depotType = item.optString("depot_type");
            goodsId = item.optString("goods_id");
            goodsClassId = item.optString("goods_class_id");
            snStyle = item.optString("sn_style");
            snColor = item.optString("sn_color");
            sn = item.optString("sn");
            name = item.optString("name");
            color = item.optString("color");
            size = item.optString("size");
            shopPrice = item.optString("shop_price");
            vPrice = item.optString("vprice");
            lowest_price = item.optString("lowest_price");
            marketPrice = item.optString("market_price");
            rebatePrice = item.optString("rebate_price");
            savePrice = item.optString("saveprice");
            lowest_name = item.optString("lowest_name");
            v_price = item.optString("v_price");
            paidPrice = item.optString("paid_price");
            // optInt accepts both numbers and numeric strings and yields 0 for anything else.
            goodsCount = item.optInt("goods_count");
            goodsImg = item.optString("goods_img");
            img = item.optString("img"); // 购物车
            id = item.optString("id"); // 购物车
            goodsType = item.optString("goods_type");
            type = item.optString("type");
            parentId = item.optString("parent_id");
            boxType = item.optString("box_type");
            depotId = item.optString("depot_id");
            ployType = item.optString("ploy_type");
            ployId = item.optString("ploy_id");
            refundCount = item.optString("refund_count");
            barterCount = item.optString("barter_count");
            points = item.optString("points");
            goodsGroupSn = item.optString("goods_group_sn");
            goodsGroupCNum = item.optString("goods_group_c_num");
            presale = item.optString("presale");
            sku = item.optString("sku");
            act_price=item.optString("act_price");
            depotType = item.optString("depot_type");
            imgPath=item.optString("imgPath");
            ploy_type = item.optString("ploy_type");
            act_description = item.optString("act_description");
            freeMoney = item.optString("freeMoney");
            act_name = item.optString("act_name");
            act_logo = item.optString("act_logo");
            act_style = item.optString("act_style");
            total_price = item.optString("total_price");
            // Read from the lowercase key "subtitle"; subTitle is not part of the Parcel sequence.
            subTitle=item.optString("subtitle");
        }
    }

}
