/*
 * String keys for a payment request: role and server fields, game notify and coin fields, then the
 * order, goods, money and pay-type fields.
 */
package com.calrezo.platformsdk.contact.finalUrl;

public class CYPlatformSdkPayInfo {

  /**
   * The game-info key set uses "vip" for the same idea, so the two sets are not interchangeable.
   */
  public static final String VIP = "vipLevel";
  public static final String TRANSMIGRATION = "transmigration";   // 转生等级
  public static final String PART_NAME = "partName";               // 角色职业
  public static final String ROLE_LEVEL = "roleLevel";
  /**
   * These are lower-case, unlike the camel-case "roleName" and "roleId" in the game-info set; key
   * lookups are case-sensitive.
   */
  public static final String ROLE_NAME = "rolename";
  public static final String ROLE_ID = "roleid";
  public static final String SERVER_NAME = "serverName";
  public static final String SERVER_ID = "server";        // 区服ID

  public static final String GAME_NOTIFY_URL = "notifyUrl";
  public static final String GAME_DISCOUNT = "gameDiscount";   // 游戏充值是否打折
  public static final String GAME_COIN = "gameNoin";           // 游戏币
  public static final String PEXT = "pext";                 // 透传信息 保留字段

  public static final String ORDER_NO = "gameOrder";       // 订单号
  public static final String GOOD_DEC = "gooddescribe";             // 商品描述
  public static final String PAY_TYPE = "payType";                   // 支付方式
  public static final String MONEY = "money";       // 金额
  public static final String GOOD_NUM = "goodsNum";             // 商品数量
  public static final String GOOD_NAME = "goodName";                   // 商品名称
  public static final String GOOD_ID = "goodsId";                   // 商品ID

  private static String PayExtString = "";


}
