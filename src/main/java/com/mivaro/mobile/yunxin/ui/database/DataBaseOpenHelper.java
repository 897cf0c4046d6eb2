/*
 * Keeps the local SQLite schema for the chat module behind one lazily built helper instance. On a
 * fresh database it creates every conversation, message, contact, group, subscription and block
 * table from the private create methods. On upgrade it runs a fixed series of version-range checks
 * against the stored version, each adding the tables or columns that version lacked, so one pass
 * brings any older schema up to DATABASE_VERSION. The create methods always hold the current
 * schema, so a table created during upgrade already has its later columns; that is why many
 * column-adding ranges start after the version that created the table. On downgrade it drops the
 * tables it lists and reruns onCreate, which discards their rows.
 */
package com.mivaro.mobile.yunxin.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

/**
 * 数据库
 */
public class DataBaseOpenHelper extends GenericSQLiteOpenHelper {

    /**
     * Name of the database the helper opens; changing it points the helper at a different
     * database, so rows stored under this name would no longer be read.
     */
    private final static String DATABASE_NAME = "YUNXIN_PLUGIN";
    /**
     * Schema version handed to the base helper. The onUpgrade ranges top out at 22, one below this
     * value; a schema change needs this raised, a new range in onUpgrade covering the old value,
     * and the same column in the matching create method so fresh and upgraded databases agree.
     */
    private static final int DATABASE_VERSION = 23;
    /**
     * Application context, used only for the failure logging in the onUpgrade catch; it stays null
     * if the constructor receives null.
     */
    private Context mContext;

    private final static String TAG = "DataBaseOpenHelper";

    /**
     * Shared instance built on the first getInstance call; every later call returns it, whatever
     * context is passed then.
     */
    private static DataBaseOpenHelper helper = null;

    /**
     * Double-checked creation: the outer test skips locking once the helper exists, and the inner
     * test under the class lock stops two threads that both saw null from each building a helper.
     * The context must be non-null, because getApplicationContext is called on it.
     */
    public static DataBaseOpenHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (DataBaseOpenHelper.class) {
                if (helper == null) {
                    // Holding the application context means the long-lived instance keeps no
                    // Activity or other short-lived context alive.
                    helper = new DataBaseOpenHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Private, so getInstance is the only way to get a helper.
     */
    private DataBaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Builds the whole current schema in one pass; each table statement already carries every
     * column that onUpgrade adds step by step, so a fresh install needs no ALTER steps. No
     * statement declares a foreign key, so the order of these calls does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SuningLog.i(TAG, "onCreate");
        createTableT_Conversation(db);
        createTableT_Message(db);
        createTableT_Customer(db);

        //t_pushmsg
        createTableT_Pushmsg(db);
        //t_friendInfo
        createTableT_FriendInfo(db);
        //t_friendMessage
        createTableT_FriendMessage(db);
        //t_pointConversation
        createTableT_PointConversation(db);
        //t_userInfo
        createTableT_UserInfo(db);
        //t_new_groupinfo, t_new_groupMessage, t_new_groupMember
        createTableT_GroupMember(db);
        // Group info and group message are created next to the member table; these three plus the
        // section table also make up the group block of onUpgrade for versions 1 to 15.
        createTableT_GroupInfo(db);
        createTableT_GroupMessage(db);

        //t_subscription
        createTableT_Subscription(db);
        //t_mute_users
        createTableT_MuteUsers(db);
        //t_categoryWithBlock
        createTableT_CategoryWithBlock(db);
        // t_blockInfo
        createTableT_BlockInfo(db);
        // t_unreadWithBlock
        createTableT_ShowUnreadWithBlock(db);

        // t_read
        createTableT_Read(db);
        // t_chatLabel
        createTableT_ChatLabel(db);

        // t_group_message_section
        createTableT_GroupMessageSection(db);
        // t_red_packet_rainInfo
        createTableT_RedPacketRainInfo(db);
        // t_offical
        createTableT_Offical(db);
    }

    /**
     * Migrates from oldversion by running, top to bottom, each guarded block whose range contains
     * it, so the steps for all skipped versions stack. Example from 16: the blocks for ==16, <=17,
     * <=18, <=19, 16..20, 16..21 and 10..22 run, while the 1..15 group-table creation and the ==19
     * official-account columns are skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {
        SuningLog.i(TAG, "onUpgrade " + "oldVersion = " + oldversion + ",newVersion = " + newVersion);
        // Returns without changes when the target version is not newer.
        if (newVersion <= oldversion) {
            return;
        }
        // One try covers every step. SQLite rejects ADD COLUMN for a column that already exists,
        // so a range that is too wide throws; the catch then skips every later step, and onUpgrade
        // still returns normally.
        try {
            // Version 1 had no t_pushmsg. Creating it now with the full current column list is why
            // the t_pushmsg ALTER blocks below leave out version 1.
            if (oldversion == 1) {
                //t_pushmsg表
                createTableT_Pushmsg(db);
            }
            // Versions 1 and 2 lacked t_conversation.isTop and four tables. Those tables are
            // created here with their present columns, so the later ALTERs on t_friendInfo,
            // t_friendMessage and t_pointConversation start at version 3.
            if (oldversion == 1 || oldversion == 2) {
                //t_conversation新增一列
                String sql5 = "ALTER TABLE t_conversation ADD COLUMN isTop INTEGER default 0";
                db.execSQL(sql5);

                createTableT_FriendInfo(db);
                createTableT_FriendMessage(db);
                createTableT_PointConversation(db);
                createTableT_UserInfo(db);
            }
            // t_message is never created during upgrade, so every old version up to 4 gets
            // msgVersion by ALTER.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4) {
                //t_messageTable增加msgVersion列
                String sql1 = "ALTER TABLE t_message ADD COLUMN msgVersion LONG default 0";
                db.execSQL(sql1);
            }
            // Starts at 3 because versions 1 and 2 just created t_friendMessage with
            // fd_msg_version included, and adding it again would throw.
            if (oldversion == 3 || oldversion == 4) {
                //t_friendMessage新增一列版本号字段
                String sql2 = "ALTER TABLE t_friendMessage ADD COLUMN fd_msg_version LONG default 0";
                db.execSQL(sql2);
            }
            // Versions 3 to 5 had t_friendInfo without these three columns; versions 1 and 2 got
            // them through the create call at the top.
            if (oldversion == 3 || oldversion == 4 || oldversion == 5) {
                //t_friendInfo 新增字段 encode_id,phone_number,auto_nick
                String sql4 = "ALTER TABLE t_friendInfo ADD COLUMN friend_encode_id varchar";
                String sql6 = "ALTER TABLE t_friendInfo ADD COLUMN friend_phone_number varchar";
                String sql7 = "ALTER TABLE t_friendInfo ADD COLUMN friend_auto_nick varchar";
                db.execSQL(sql4);
                db.execSQL(sql6);
                db.execSQL(sql7);
            }
            // Same reasoning for t_pointConversation: versions 1 and 2 created it with
            // last_msg_nickname already present.
            if (oldversion == 3 || oldversion == 4 || oldversion == 5 || oldversion == 6) {
                //t_pointConversation 新增列 群主使用者昵称
                String sql3 = "ALTER TABLE t_pointConversation ADD COLUMN last_msg_nickname varchar";
                db.execSQL(sql3);
            }
            // t_conversation is created only by onCreate, so these display columns must be added
            // for every version up to 7. show_num has no default, so existing rows read null for
            // it.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7) {
                String sql9 = "ALTER TABLE t_conversation ADD COLUMN show_up INTEGER default 1";
                String sql10 = "ALTER TABLE t_conversation ADD COLUMN show_parent_id varchar default ''";
                String sql11 = "ALTER TABLE t_conversation ADD COLUMN show_description varchar default ''";
                String sql12 = "ALTER TABLE t_conversation ADD COLUMN is_leaf INTEGER default 1";
                String sql13 = "ALTER TABLE t_conversation ADD COLUMN show_num INTEGER";
                String sql14 = "ALTER TABLE t_conversation ADD COLUMN show_unread INTEGER default 1";
                db.execSQL(sql9);
                db.execSQL(sql10);
                db.execSQL(sql11);
                db.execSQL(sql12);
                db.execSQL(sql13);
                db.execSQL(sql14);
            }
            // Leaves out 1 because the t_pushmsg created for version 1 already contains remark and
            // items.
            if (oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7) {
                //t_pushmsg 新增字段 remark items
                String sql15 = "ALTER TABLE t_pushmsg ADD COLUMN remark varchar";
                db.execSQL(sql15);
                String sql16 = "ALTER TABLE t_pushmsg ADD COLUMN items varchar";
                db.execSQL(sql16);
            }
            // Both new tables use IF NOT EXISTS, and the mute creator catches its own errors, so
            // neither stops the upgrade here. The four t_conversation columns then go onto every
            // version up to 8.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8) {
                createTableT_Subscription(db);
                createTableT_MuteUsers(db);

                //t_conversation 新增字段订阅类型 name  type  免打扰 未读数
                String s_type = "ALTER TABLE t_conversation ADD COLUMN category_type INTEGER default 0";
                String s_name = "ALTER TABLE t_conversation ADD COLUMN category_id VARCHAR default ''";
                // Default 4 matches the no-action code listed in the t_mute_users create method.
                String s_mute = "ALTER TABLE t_conversation ADD COLUMN is_mute INTEGER default 4 ";
                String s_unread = "ALTER TABLE t_conversation ADD COLUMN show_unread_count INTEGER default 0 ";
                db.execSQL(s_type);
                db.execSQL(s_name);
                db.execSQL(s_mute);
                db.execSQL(s_unread);
            }
            // Version 1 is left out again, since its newly created t_pushmsg already holds
            // subscription_type and category_type.
            if (oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8) {
                //t_pushmsg 新增字段订阅号类型 category_type1:订阅号 2:服务号
                String s_sub_t = "ALTER TABLE t_pushmsg ADD COLUMN subscription_type INTEGER default 0";
                String s_cate_t = "ALTER TABLE t_pushmsg ADD COLUMN category_type INTEGER default 0";
                db.execSQL(s_sub_t);
                db.execSQL(s_cate_t);
            }
            // Creates the three block tables for versions up to 9, with is_mute and floorCode
            // already in t_blockInfo; that is why the later t_blockInfo ALTER block starts at 10.
            // t_customer is never created during upgrade, so its evaluation columns go onto every
            // version up to 9.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8 || oldversion == 9) {
                createTableT_CategoryWithBlock(db);
                createTableT_BlockInfo(db);
                createTableT_ShowUnreadWithBlock(db);

                //统计星数
                String s_star = "ALTER TABLE t_customer ADD COLUMN evaluationStar VARCHAR default ''";
                db.execSQL(s_star);
                String s_sign = "ALTER TABLE t_customer ADD COLUMN evaluationSign VARCHAR default '' ";
                db.execSQL(s_sign);
                String s_con = "ALTER TABLE t_customer ADD COLUMN evaluationContent VARCHAR default '' ";
                db.execSQL(s_con);
            }
            // t_chatLabel created here for versions 1 to 10 already includes buryPointValue, which
            // leaves only 11 to 13 for the ALTER further down. Existing messages get read_flag 0.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8 || oldversion == 9 || oldversion == 10) {
                //新建展示消息已读表
                createTableT_Read(db);
                // 新增 t_chatLabel
                createTableT_ChatLabel(db);
                //消息新增readFlag标示消息已读状态
                String s_readFlag = "ALTER TABLE t_message ADD COLUMN read_flag INTEGER default 0 ";
                db.execSQL(s_readFlag);
            }
            // Every version up to 11 lacks channel_type, because t_conversation is never recreated
            // during upgrade.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8 || oldversion == 9 || oldversion == 10 || oldversion == 11) {
                //t_conversation 表新增 频道类型channel_type
                String s_channelType = "ALTER TABLE t_conversation ADD COLUMN channel_type VARCHAR default ''";
                db.execSQL(s_channelType);
            }
            // Three conversation flags and t_customer.hasEvaluation for every version up to 12;
            // existing rows are filled with the string defaults '0', '1' and '0' and the integer
            // 0.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8 || oldversion == 9 || oldversion == 10 || oldversion == 11 || oldversion == 12) {
                //t_conversation 表新增 代表智能客服区分导航栏动画切换
                String s_titleAnim = "ALTER TABLE t_conversation ADD COLUMN channel_title_anim VARCHAR default '0'";
                db.execSQL(s_titleAnim);
                //t_conversation 表新增 代表智能客服区分一级子频道/二级子频道
                String s_child_type = "ALTER TABLE t_conversation ADD COLUMN channel_child_type VARCHAR default '1'";
                db.execSQL(s_child_type);
                //t_conversation 表新增 代表智能客服/一般业务子频道 智能联想开启/关闭信息
                String smart_associate = "ALTER TABLE t_conversation ADD COLUMN channel_smart_associate VARCHAR default '0'";
                db.execSQL(smart_associate);
                //是否评价
                String s_hasEvaluation = "ALTER TABLE t_customer ADD COLUMN hasEvaluation INTEGER default 0";
                db.execSQL(s_hasEvaluation);
            }
            // Adds the navigation switch and the message tip pair for every version up to 13;
            // existing messages get is_show_tip 0 and an empty show_tip.
            if (oldversion == 1 || oldversion == 2 || oldversion == 3 || oldversion == 4 ||
                    oldversion == 5 || oldversion == 6 || oldversion == 7 || oldversion == 8 || oldversion == 9 || oldversion == 10 || oldversion == 11 || oldversion == 12 || oldversion == 13) {
                //t_conversation 表新增 代表业务导航栏是否放开 业务导航栏快捷开关
                String business_nav_switch = "ALTER TABLE t_conversation ADD COLUMN business_nav_switch VARCHAR default '0'";
                db.execSQL(business_nav_switch);
                //t_message 表新增 代表消息toast是否显示
                String isShowToast = "ALTER TABLE t_message ADD COLUMN is_show_tip INTEGER default 0";
                db.execSQL(isShowToast);
                //t_message 表新增 toast内容
                String toastText = "ALTER TABLE t_message ADD COLUMN show_tip VARCHAR default ''";
                db.execSQL(toastText);
            }
            // Only 11 to 13: older versions created t_chatLabel in the block above with
            // buryPointValue, and versions from 14 on already had it.
            if (oldversion == 11 || oldversion == 12 || oldversion == 13) {
                //t_chatLabel 表新增 埋点名字
                String smartLabelLuriedPoint = "ALTER TABLE t_chatLabel ADD COLUMN buryPointValue VARCHAR default ''";
                db.execSQL(smartLabelLuriedPoint);
            }
            // Starts at 3 because versions 1 and 2 created t_friendInfo with both contact columns
            // present.
            if (oldversion >= 3 && oldversion <= 14) {
                String friend_contact_name = "ALTER TABLE t_friendInfo ADD COLUMN friend_contactName VARCHAR default ''";
                String friend_contact_from = "ALTER TABLE t_friendInfo ADD COLUMN friend_contactFrom VARCHAR default ''";
                db.execSQL(friend_contact_name);
                db.execSQL(friend_contact_from);
            }
            // Creates the section table and the three t_new_group tables, with all present
            // columns, for every version up to 15; hence the t_new_groupInfo and
            // t_new_groupMessage ALTERs below start at 16.
            if (oldversion >= 1 && oldversion <= 15) {
                createTableT_GroupMessageSection(db);
                createTableT_GroupMember(db);
                createTableT_GroupInfo(db);
                createTableT_GroupMessage(db);
            }
            // Four group fields on t_pointConversation for versions 3 to 15; group_has_at defaults
            // to the string '0', while the two counts default to integer 0.
            if (oldversion >= 3 && oldversion <= 15) {
                String last_msg_user_read_seq = "ALTER TABLE t_pointConversation ADD COLUMN group_user_read_seq VARCHAR default ''";
                db.execSQL(last_msg_user_read_seq);
                String group_has_at = "ALTER TABLE t_pointConversation ADD COLUMN group_has_at VARCHAR default '0'";
                db.execSQL(group_has_at);
                String group_user_num = "ALTER TABLE t_pointConversation ADD COLUMN group_user_num INTEGER default 0";
                String group_role = "ALTER TABLE t_pointConversation ADD COLUMN group_role INTEGER default 0";
                db.execSQL(group_user_num);
                db.execSQL(group_role);
            }
            // Only version 16: earlier versions got these columns when the group tables were
            // created above, and versions from 17 on already had them.
            if (oldversion == 16) {
                String group_welcome = "ALTER TABLE t_new_groupInfo ADD COLUMN group_welcome VARCHAR default ''";
                String group_intro = "ALTER TABLE t_new_groupInfo ADD COLUMN group_intro varchar default ''";
                db.execSQL(group_welcome);
                db.execSQL(group_intro);
                String is_show_tip = "ALTER TABLE t_new_groupMessage ADD COLUMN is_show_tip INTEGER default 0";
                db.execSQL(is_show_tip);
                String show_tip = "ALTER TABLE t_new_groupMessage ADD COLUMN show_tip VARCHAR default ''";
                db.execSQL(show_tip);

            }
            // No lower bound, so every version up to 17 runs this; IF NOT EXISTS leaves an
            // existing red packet table untouched.
            if (oldversion <= 17) {
                createTableT_RedPacketRainInfo(db);
            }
            // Versions up to 18 get t_offical already carrying the shop, background and
            // third-party columns, which is why the official-account ALTER below is limited to 19.
            if (oldversion <= 18) {
                // 官旗舰店服务号
                createTableT_Offical(db);
            }

            // t_conversation t_message 表新增 sub_channelId 等字段
            if (oldversion <= 19) {
                String sub_channelId = "ALTER TABLE t_conversation ADD COLUMN sub_channelId VARCHAR default ''";
                db.execSQL(sub_channelId);
                String sub_channelId_message = "ALTER TABLE t_message ADD COLUMN sub_channelId VARCHAR default ''";
                db.execSQL(sub_channelId_message);
                String biz_channel_type = "ALTER TABLE t_conversation ADD COLUMN biz_channel_type VARCHAR default ''";
                db.execSQL(biz_channel_type);
                String selfShopCode = "ALTER TABLE t_conversation ADD COLUMN selfShopCode VARCHAR default ''";
                db.execSQL(selfShopCode);
            }

            // 服务号字段添加
            if (oldversion == 19) {
                String shop_id = "ALTER TABLE t_offical ADD COLUMN yx_official_shop_id VARCHAR default ''";
                String background_image = "ALTER TABLE t_offical ADD COLUMN yx_official_bg_image VARCHAR default ''";
                String business_code = "ALTER TABLE t_offical ADD COLUMN yx_official_third_party_id VARCHAR default ''";
                db.execSQL(shop_id);
                db.execSQL(background_image);
                db.execSQL(business_code);
            }

            // group_catalog_id for 16 to 20; up to 15 it came with the group-info creation.
            if (oldversion >= 16 && oldversion <= 20) {
                String group_catalog_id = "ALTER TABLE t_new_groupInfo ADD COLUMN group_catalog_id VARCHAR default ''";
                db.execSQL(group_catalog_id);
            }

            // Same pattern with the upper bound one higher: versions 16 to 21 lack
            // group_history_switch.
            if (oldversion >= 16 && oldversion <= 21) {
                String group_history_switch = "ALTER TABLE t_new_groupInfo ADD COLUMN group_history_switch VARCHAR default ''";
                db.execSQL(group_history_switch);
            }
            // t_blockInfo created for versions up to 9 already has is_mute and floorCode, so only
            // 10 to 22 need them; 22 is the last version before DATABASE_VERSION.
            if (oldversion >= 10 && oldversion <= 22) {
                //t_blockInfo表新增 is_mute floorCode
                String s_mute = "ALTER TABLE t_blockInfo ADD COLUMN is_mute INTEGER default 4 ";
                db.execSQL(s_mute);
                String floorCode = "ALTER TABLE t_blockInfo ADD COLUMN floorCode VARCHAR default '' ";
                db.execSQL(floorCode);
            }
        } catch (Exception e) {
            // Reports the first failing statement with the exception text through the statistics
            // logger and the stored application context; nothing is rethrown, so the caller sees a
            // normal return even though later steps did not run.
            LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext, "云信会话页面", "", LogStatisticsUtils.getLogCode("appyxlocaldb", "2100017"), "异常:" + e, getClass());
        }

    }

    /**
     * Rebuilds from scratch when moving to an older version: drops the listed tables and reruns
     * onCreate, so their stored rows are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldversion, int newVersion) {
        SuningLog.i(TAG, "onDowngrade " + "oldVersion = " + oldversion + ",newVersion = " + newVersion);
        // Returns for a target that is not lower.
        if (oldversion <= newVersion) {
            return;
        }
        // Each drop stands alone: dropTable catches its own failure, so a missing table does not
        // stop the rest. t_group_message_section is not in the list, and its create uses IF NOT
        // EXISTS, so it keeps its rows through a downgrade.
        dropTable(db, "t_conversation");  //不用事务管理
        dropTable(db, "t_message"); //不用事务管理
        dropTable(db, "t_pushmsg"); //不用事务管理
        dropTable(db, "t_new_groupInfo"); //不用事务管理
        dropTable(db, "t_pointConversation"); //不用事务管理
        dropTable(db, "t_friendInfo"); //不用事务管理
        dropTable(db, "t_new_groupMessage"); //不用事务管理
        dropTable(db, "t_friendMessage"); //不用事务管理
        dropTable(db, "t_mute_users"); //不用事务管理
        // This drop lets the plain CREATE TABLE for t_userInfo in onCreate succeed.
        dropTable(db, "t_userInfo"); //不用事务管理
        dropTable(db, "t_new_groupMember"); //不用事务管理
        dropTable(db, "t_subscription"); //不用事务管理
        dropTable(db, "t_customer"); //不用事务管理
        dropTable(db, "t_read"); //不用事务管理
        dropTable(db, "t_categoryWithBlock"); //不用事务管理
        dropTable(db, "t_blockInfo"); //不用事务管理
        dropTable(db, "t_unreadWithBlock"); //不用事务管理
        dropTable(db, "t_chatLabel"); //不用事务管理
        dropTable(db, "t_red_packet_rainInfo"); //不用事务管理
        dropTable(db, "t_offical"); //不用事务管理
        // Runs after all drops, so every dropped table comes back with the current columns.
        onCreate(db);
    }

    /**
     * Drops one table by name and ignores a null or empty name. The name goes straight into the
     * SQL text, so it has to be a plain table name, as in onDowngrade.
     */
    public void dropTable(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            // No IF EXISTS: a missing table makes execSQL throw, and the catch logs a fixed
            // message without the table name or exception details.
            String sql = "drop table " + tableName;
            db.execSQL(sql);

        } catch (Exception e) {
            SuningLog.e(TAG, "dropTable exception");
        }

    }

    /**
     * Chat label rows per user and channel; labelAttr defaults to 0. There is no unique key, so
     * repeated inserts add rows.
     */
    private void createTableT_ChatLabel(SQLiteDatabase db) {
        String chatLabelTable = "CREATE TABLE IF NOT EXISTS t_chatLabel"
                + "(id INTEGER primary key autoincrement, "
                + "userId VARCHAR, "
                + "channelId VARCHAR, "
                + "labels VARCHAR, "
                + "actionType VARCHAR, "
                + "actionCode VARCHAR, "
                + "actionParams VARCHAR, "
                + "robotEvent VARCHAR, "
                + "labelAttr INTEGER default 0, "
                + "buryPointValue VARCHAR" // 埋点名称
                + ")";
        db.execSQL(chatLabelTable);
    }

    /**
     * Read state per user and block. With UNIQUE(userId, blockId) ON CONFLICT REPLACE, inserting
     * user u and block b twice deletes the first row and keeps the second under a new
     * autoincrement id. blockReadState has no declared type, so SQLite stores its values without
     * converting them.
     */
    private void createTableT_ShowUnreadWithBlock(SQLiteDatabase db) {
        String showUnreadWithBlockTable = "CREATE TABLE IF NOT EXISTS t_unreadWithBlock"
                + "(id INTEGER primary key autoincrement, "

                + "userId VARCHAR, blockId VARCHAR, blockReadState DEFAULT 0 , "
                + "UNIQUE(userId,blockId) ON CONFLICT REPLACE)";
        db.execSQL(showUnreadWithBlockTable);
    }

    /**
     * Maps each category to one block: a second insert for the same categoryId replaces the
     * mapping instead of adding a row.
     */
    private void createTableT_CategoryWithBlock(SQLiteDatabase db) {
        String t_categoryWithBlock = "CREATE TABLE IF NOT EXISTS t_categoryWithBlock"
                + "(id INTEGER primary key autoincrement, "
                + "categoryId VARCHAR, blockId VARCHAR, "
                + "UNIQUE(categoryId) ON CONFLICT REPLACE)";
        db.execSQL(t_categoryWithBlock);
    }

    /**
     * One row per blockId, replaced on conflict; includes is_mute and floorCode, the two columns
     * onUpgrade adds for versions 10 to 22.
     */
    private void createTableT_BlockInfo(SQLiteDatabase db) {
        String t_BlockInfo = "CREATE TABLE IF NOT EXISTS t_blockInfo"
                + "(id INTEGER primary key autoincrement,"
                + "blockId VARCHAR, "
                + "blockName VARCHAR, "
                + "blockImage VARCHAR, "
                + "blockType VARCHAR, "
                + "blockAttr VARCHAR, "
                + "blockSort VARCHAR, "
                + "blockFlag VARCHAR, "
                + "isSub VARCHAR, "
                + "is_mute INTEGER default 4,"
                + "floorCode VARCHAR,"
                + "UNIQUE(blockId) ON CONFLICT REPLACE)";
        db.execSQL(t_BlockInfo);
    }

    /**
     * Current t_conversation schema. Upgrade never recreates this table, so each column added here
     * must also appear in an onUpgrade ALTER.
     */
    private void createTableT_Conversation(SQLiteDatabase db) {
        String conversationTable = "CREATE TABLE IF NOT EXISTS t_conversation"
                + "(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR,"
                + "conversationType VARCHAR,"
                + "contactId VARCHAR,"
                + "contactNo VARCHAR,"
                + "channelId VARCHAR,"
                + "sub_channelId VARCHAR,"
                + "biz_channel_type VARCHAR,"
                + "channelState VARCHAR,"
                + "chartType VARCHAR,"
                + "chatId VARCHAR,"
                + "contactName VARCHAR,"
                + "contactUrl VARCHAR,"
                + "contactType VARCHAR,"
                + "companyId VARCHAR,"
                + "shopCode VARCHAR,"
                + "detailUrl VARCHAR,"
                + "isTop INTEGER,"
                + "show_up INTEGER default 1,"
                + "show_parent_id varchar default '',"
                + "show_description varchar default '',"
                + "is_leaf INTEGER default 1,"
                + "show_num INTEGER,"
                + "show_unread INTEGER default 1,"
                //订阅类型 name  type  免打扰 未读数
                + "category_type INTEGER default 0," + "category_id VARCHAR default '',"
                + "is_mute INTEGER default 4," + "show_unread_count INTEGER default 0, " + "channel_type VARCHAR, "

                + "channel_title_anim VARCHAR, " // 导航栏动画切换
                + "channel_child_type VARCHAR, " // 一级id/子id标记
                + "channel_smart_associate VARCHAR, " // 智能客服联想开关
                + "business_nav_switch VARCHAR," // 业务导航栏 快捷开关 0/1
                + "selfShopCode VARCHAR" // 保存shopCode

                + ")";
        db.execSQL(conversationTable);
    }

    /**
     * Current t_message schema. create_time and msgVersion are declared long, which SQLite maps to
     * NUMERIC affinity; the VARCHAR columns get TEXT affinity.
     */
    private void createTableT_Message(SQLiteDatabase db) {
        String messageTable = "CREATE TABLE IF NOT EXISTS t_message"
                + "(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR,"
                + "contactNo VARCHAR,"
                + "msgId VARCHAR,"
                + "channelId VARCHAR,"
                + "sub_channelId VARCHAR,"
                + "deviceType VARCHAR,"
                + "chatType VARCHAR,"
                + "readType VARCHAR,"
                + "content VARCHAR,"
                + "contentOther VARCHAR,"
                + "contentFlat VARCHAR,"
                + "contentType VARCHAR,"
                + "fromWhere VARCHAR,"
                + "toWhere VARCHAR,"
                + "chatId VARCHAR,"
                + "companyId VARCHAR,"
                + "msgType VARCHAR,"
                + "headerUrl VARCHAR,"
                + "create_time long,"//时间
                + "msgVersion long,"
                //readFlag标示消息已读状态
                +"read_flag INTEGER default 0,"

                + "is_show_tip INTEGER default 0,"//是否显示toast提示
                + "show_tip VARCHAR default ''"//toast提示text内容
                + ")";
        db.execSQL(messageTable);
    }

    /**
     * Current t_customer schema; the evaluation columns and hasEvaluation match the ones onUpgrade
     * adds for old versions.
     */
    private void createTableT_Customer(SQLiteDatabase db) {
        String customerTable = "CREATE TABLE IF NOT EXISTS t_customer"
                + "(id INTEGER primary key autoincrement,"
                + "userId VARCHAR ,"
                + "chatId VARCHAR,"
                + "companyId VARCHAR,"
                + "userName VARCHAR,"
                + "realName VARCHAR,"
                + "nickName VARCHAR,"
                + "status VARCHAR,"
                + "departmentId VARCHAR,"
                + "customerCardImg VARCHAR,"
                + "canEvaluation VARCHAR,"//是否可以点评
                + "evaluationStar VARCHAR,"//服务号需要统计评星
                + "evaluationSign VARCHAR,"//服务号需要统计标签
                + "evaluationContent VARCHAR,"//服务号需要统计次数
                + "hasEvaluation INTEGER DEFAULT 0"//是否评价 1:有，0:无
                + ")";
        db.execSQL(customerTable);
    }

    /**
     * Current t_pushmsg schema, also used by the version 1 upgrade, so it must already list
     * remark, items, subscription_type and category_type.
     */
    private void createTableT_Pushmsg(SQLiteDatabase db) {
        String pushmsgTable = "CREATE TABLE IF NOT EXISTS t_pushmsg"
                + "(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR,"
                + "msgId VARCHAR,"
                + "channelId VARCHAR,"
                + "msgType VARCHAR,"
                + "msgTitle VARCHAR,"
                + "msgContent VARCHAR,"
                + "msgContent1 VARCHAR,"
                + "msgImgs VARCHAR,"
                + "msgAction VARCHAR,"
                + "msgPath VARCHAR,"
                + "msgParams VARCHAR,"
                + "msgDetailLabel VARCHAR,"
                + "msgExpiredLabel VARCHAR,"
                + "msgDetailFlag VARCHAR,"
                + "timeToLive VARCHAR,"
                + "expiredMark VARCHAR,"
                + "msgTemplet VARCHAR,"
                + "expireTime VARCHAR,"
                + "isExpired VARCHAR,"
                + "readState VARCHAR,"
                + "create_time long,"
                + "msgExpand VARCHAR,"//消息扩展字段
                + "remark VARCHAR,"
                + "items VARCHAR,"
                //云信消息类型
                + "subscription_type INTEGER default 0," + "category_type INTEGER default 0" + ")";
        db.execSQL(pushmsgTable);
    }

    /**
     * 好友信息表
     */
    private void createTableT_FriendInfo(SQLiteDatabase db) {
        // Current t_friendInfo schema, also created during upgrade from versions 1 and 2, so it
        // holds every column that later ALTERs add for versions from 3 on.
        String friendInfoTable = "CREATE TABLE IF NOT EXISTS t_friendInfo"
                + "(id INTEGER primary key autoincrement,"
                + "current_user_id VARCHAR,"//登陆人的id
                + "friend_id VARCHAR,"
                + "group_id VARCHAR,"
                + "group_name VARCHAR,"
                + "create_time LONG,"
                + "friend_nickname VARCHAR,"
                + "friend_remarks_name VARCHAR,"
                + "friend_pinyin_name VARCHAR,"
                + "friend_remarks_pinyin_name VARCHAR,"
                + "friend_portrait_url VARCHAR,"
                + "friend_appcode VARCHAR," + "friend_relationship INTEGER,"// 0:非好友,1:我添加对方的,2:他添加我的,3:互为好友
                + "friend_is_added_me INTEGER,"
                + "friend_is_in_contact INTEGER,"
                + "friend_verification_info VARCHAR,"
                + "friend_last_InfoTime LONG,"
                + "friend_label VARCHAR,"// 标签

                + "friend_from_type INTEGER,"  //来源
                + "friend_type INTEGER," //类型：好友

                + "friend_sex INTEGER,"
                + "friend_ebuy_number VARCHAR,"
                + "friend_signature VARCHAR,"
                + "friend_is_mute INTEGER,"
                + "friend_add_me_readstate INTEGER,"//新好友的已读状态

                + "friend_encode_id varchar,"//加密id
                + "friend_phone_number varchar,"//手机号
                + "friend_auto_nick varchar,"//自动备注名

                + "friend_contactName varchar,"
                + "friend_contactFrom varchar"
                + ")";
        db.execSQL(friendInfoTable);

    }

    /**
     * 好友聊天记录表
     */
    private void createTableT_FriendMessage(SQLiteDatabase db) {
        // Friend chat records; fd_msg_version at the end is the column that versions 3 and 4 get
        // by ALTER.
        String messageTable = "CREATE TABLE IF NOT EXISTS t_friendMessage"
                + "(id INTEGER primary key autoincrement,"
                + "fd_msg_id VARCHAR,"

                + "friend_id VARCHAR,"
                + "current_user_id VARCHAR,"
                + "fd_msg_direction VARCHAR,"//消息方向 来回
                + "fd_msg_content VARCHAR,"//消息内容
                + "fd_msg_type VARCHAR,"//消息类型
                + "fd_msg_send_state INTEGER,"//发送状态
                + "fd_msg_time LONG,"//消息的创建时间
                + "fd_msg_read_state INTEGER,"//已读未读
                + "fd_msg_url VARCHAR," + "fd_ims_height INTEGER,"//图文高
                + "fd_ims_width INTEGER,"//图文宽
                + "fd_msg_version LONG" + ")";
        db.execSQL(messageTable);
    }

    /**
     * 点会话表
     */
    private void createTableT_PointConversation(SQLiteDatabase db) {
        // One row per user and contact. UNIQUE(current_user_id, contact_id) ON CONFLICT REPLACE
        // turns a repeat insert into a replacement of the whole row, so fields left out of the new
        // insert fall back to null or their defaults.
        String pointConversationTable = "CREATE TABLE IF NOT EXISTS t_pointConversation" + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "current_user_id VARCHAR," + "contact_id VARCHAR," + "contact_type VARCHAR," + "contact_nickname VARCHAR,"
                + "contact_remarks_name VARCHAR," + "contact_portrait_url VARCHAR," + "contact_appcode VARCHAR,"
                + "last_msg_id VARCHAR," + "draft_content VARCHAR," + "unread_msg_count INTEGER," + "chat_state INTEGER," +
                "chat_type VARCHAR,"
                + "contact_lastupdate_time LONG," + "last_msg_content VARCHAR," + "last_msg_time LONG," + "last_msg_state INTEGER,"
                + "last_msg_type INTEGER," + "last_msg_direct INTEGER,"
                //群主使用者昵称
                + "last_msg_nickname VARCHAR," + "is_disable INTEGER," + "os_shop_id VARCHAR," + "queue_num INTEGER,"
                + "is_top INTEGER," +
                /*是否免打扰状态*/ "is_mute INTEGER," +
                "group_user_read_seq VARCHAR," + // 群已读用户
                "group_has_at VARCHAR," + // 有人@我：最后一条消息还是有人@我的消息，最后一条不是则清除@我
                "group_user_num INTEGER," + //群组人数
                "group_role INTEGER," + // 群角色 0普通用户,队长1,管理员2

                "UNIQUE(current_user_id,contact_id)" + " ON CONFLICT REPLACE);";
        db.execSQL(pointConversationTable);

    }

    /**
     * t_userInfo 存储发送者和接收者的个人信息
     */
    private void createTableT_UserInfo(SQLiteDatabase db) {


        // Unlike the other creators, this statement has no IF NOT EXISTS, so execSQL throws when
        // t_userInfo is already present; it is reached from onCreate, from the version 1–2
        // upgrade, and from onDowngrade after the table is dropped.
        String userInfoTable = "CREATE TABLE "
                + "t_userInfo"
                + " (id integer PRIMARY KEY AUTOINCREMENT,"
                + "user_id varchar,"
                + "nickname varchar,"
                + "remarks_name varchar,"
                + "portrait_url varchar,"
                + "label varchar,"
                + "type integer,"
                + "sex integer,"
                + "signature varchar,"
                + "contact_version varchar,"
                + "group_version varchar,"
                + "room_version varchar," + "msg_version varchar" + ")";


        db.execSQL(userInfoTable);


    }

    /**
     * t_new_groupMember 群组成员表
     */
    private void createTableT_GroupMember(SQLiteDatabase db) {
        // Group members per user and group. The table has no unique key, so it does not prevent
        // duplicate member rows; group_member_state and the forbidden-talk flag default to 0 and
        // '0'.
        String groupMemberTable = "CREATE TABLE IF NOT EXISTS "
                + "t_new_groupMember"
                + "("
                + "id INTEGER primary key autoincrement,"
                + "current_user_id varchar,"//登陆人的id
                + "group_id VARCHAR,"//群id
                + "friend_id VARCHAR,"//好友id，就是聊天id
                + "group_member_nickname varchar," + //群成员昵称
                "group_member_username varchar,"
                + "group_member_pinyin_letters varchar,"
                + "group_member_portrait_url varchar,"
                + "group_member_role INTEGER," //成员身份 群主:0, 管理员:1 , 普通成员:2
                + "group_member_appcode varchar,"
                + "group_member_create_time long,"
                // 0 未退出，1 已退出
                + "group_member_state integer default 0,"
                + "group_member_add_type integer,"//成员加群方式
                + "group_member_isForbidden_talk varchar default '0'" +
                //是否禁言，1 禁言，0不禁言
                ")";

        db.execSQL(groupMemberTable);
    }

    /**
     * t_new_groupInfo 群基本信息表
     */
    private void createTableT_GroupInfo(SQLiteDatabase db) {

        // Current t_new_groupInfo schema. group_welcome, group_intro, group_catalog_id and
        // group_history_switch are here because onUpgrade creates this table for versions up to 15
        // and only alters it from 16 on.
        String groupInfoTable = "CREATE TABLE IF NOT EXISTS "
                + "t_new_groupInfo"
                + "(id INTEGER primary key autoincrement,"
                + "current_user_id varchar,"//登陆人的id
                + "group_id VARCHAR,"//群id
                + "group_nick_name VARCHAR,"
                + "group_portrait_url varchar,"
                + "group_my_nick_name varchar,"
                + "group_notice varchar,"
                // 入群欢迎语
                + "group_welcome varchar, " +
                // 分类Id
               "group_catalog_id varchar," +

                // 历史消息可见开关
               "group_history_switch varchar, " + "group_mute INTEGER," + "group_isTop INTEGER," + "group_create_time long,"
                + "group_signal varchar," + "group_level integer," + "group_label varchar,"
                + "group_state integer," + "group_appcode varchar," + "group_notice_changed_time long,"
                + "group_msg_version varchar," + "group_versions varchar," + "group_server_versions varchar," +
                "group_update_time long," +
                "group_in_address_book varchar default '0'," +
                //0:不是 1：是(默认不是通讯录)
                "group_type INTEGER, " +//群类型
                "group_dismiss varchar default '0', " +//0:未解散1:已解散
                "group_is_forbidden_talk varchar default '0', " +//是否屏蔽，1 屏蔽，0不屏蔽
                "group_quit varchar default '0', " + //是否退出群，0 未退出，1 已退出
                "group_user_num varchar default '0', " + //群组成员
                "group_read_msg_version LONG," +
                //用于标记从创建群组到加入群组时期接口invite之前接收到的所有消息，不应计入未读消息数
                "group_member_version varchar default '0', " +
                //用于标记是否需要通过更新群成员方式判定是否需要版本更新，根据访问接口拉取的数据群成员版本号是否为“256”，如果是，则不需要根据该版本号更新群成员表
                "group_notice_state INTEGER default 0, " +
                // 代表群公告是否新加入，1：新增的群公告，展示群公告（群公告上传后才会被记住），0：不加新增标签
                "yx_group_current_maxMsgSeq varchar," +
                // 群简介
                "group_intro varchar" +
                ")";

        db.execSQL(groupInfoTable);

    }

    /**
     * t_new_groupMessage 群聊聊天记录表
     */
    private void createTableT_GroupMessage(SQLiteDatabase db) {

        // group_msg_time is declared varchar, so it has TEXT affinity and compares as text in
        // queries. is_show_tip and show_tip are the pair that version 16 gets by ALTER.
        String groupMessaeTable = "CREATE TABLE IF NOT EXISTS "
                + "t_new_groupMessage"
                + "(id INTEGER primary key autoincrement,"
                + "current_user_id varchar,"//登陆人的id
                + "group_id VARCHAR,"//群id
                + "group_msg_id VARCHAR,"//消息id
                + "friend_id varchar,"//好友id，就是聊天id
                + "group_msg_direction INTEGER,"//消息方向 来回
                + "group_msg_content varchar,"//消息内容
                + "group_msg_type INTEGER,"//消息类型
                + "group_msg_send_state INTEGER,"//发送状态
                + "group_msg_time varchar,"//Long类型字符串
                // 已读未读
                + "group_msg_read_state integer ,"
                + "group_file_url varchar,"//文件地址
                + "group_ims_height integer ,"//图文高
                + "group_ims_width integer,"//图文宽
                + "group_msg_version long," +
                // 消息是否已经被删除，1：删除，0：未删除
                "group_msg_delete integer default 0,"
                + "group_app_code varchar," //服务器端的统计字段
                + "group_atusers varchar, " +
                // 群消息@人员
                "is_show_tip INTEGER default 0,"
                + "show_tip VARCHAR default ''"
                + ")";

        db.execSQL(groupMessaeTable);
    }

    /**
     * t_subscription
     * 创建表： 订阅号，服务号本地列表
     */
    private void createTableT_Subscription(SQLiteDatabase db) {

        // Subscription and service account list per user, with no unique key.
        String subscription_table = "CREATE TABLE IF NOT EXISTS "
                + "t_subscription"
                + "(id INTEGER primary key autoincrement,"
                + "current_user_id varchar,"//登陆人的id
                + "subscription_code VARCHAR,"//订阅号的号码
                + "subscription_type integer,"//0：ebuy、1：云信
                + "subscription_type_name VARCHAR,"//订阅号的服务名
                + "subscription_nickname VARCHAR,"//订阅号的昵称
                + "subscription_des varchar,"
                + "subscription_portrait_url varchar,"
                + "subscription_lastupdate_time long,"//最新的更新时间
                + "unread_show_type INTEGER,"//红点或未读数  0:红点  1：数字  2：两者都传
                + "subscription_state INTEGER,"//状态：开启或关闭
                + "category_id varchar,"//类目id（既类型 1：订阅号 2：服务号 ）
                + "category_type integer,"//1：订阅号 2：服务号
                + "delete_state integer,"//删除状态： 1：表示被删除，可能已订阅可能未被订阅  0：表示正常
                + "shop_code varchar,"//点击订阅号跳转 终端/app
                + "subscription_tag varchar"//该订阅号是否加V
                + ")";

        db.execSQL(subscription_table);

    }

    /**
     * Mute settings keyed by user and item code, replaced on conflict. Because of its own
     * try/catch, a failure here is only logged, and the caller, including the upgrade block for
     * versions up to 8, goes on.
     */
    private void createTableT_MuteUsers(SQLiteDatabase db) {
        try {
            String conversationTable = "CREATE TABLE IF NOT EXISTS "
                    + "t_mute_users" + "(" + "id INTEGER primary key autoincrement,"
                    + "mute_user_id varchar,"//防止免打扰数据存错
                    //0  免打扰   1 提示   2 声音   4 无操作
                    + "mute_item_code VARCHAR," + "is_mute integer,"
                    + "UNIQUE (mute_user_id,mute_item_code) ON CONFLICT REPLACE " + ")";
            db.execSQL(conversationTable);
        } catch (Exception e) {
            SuningLog.e(TAG, "createTableT_MuteUsers exception");
        }

    }


    /**
     * 消息红点已读缓存
     */
    private void createTableT_Read(SQLiteDatabase db) {
        // One read marker per user and channel, replaced on conflict; as with the mute table,
        // errors are logged here and not passed up.
        try {
            String t_read = "CREATE TABLE IF NOT EXISTS "
                    + "t_read"
                    + "(id INTEGER primary key autoincrement, "
                    + "userId VARCHAR, "
                    + "channelId VARCHAR, "
                    // 消息读取状态
                    + "msg_version VARCHAR,"
                    + "UNIQUE (userId,channelId) ON CONFLICT REPLACE "
                    + ")";
            db.execSQL(t_read);
        } catch (Exception e) {
            SuningLog.e(TAG, "createTableT_Read exception");
        }
    }

    /**
     * 存储历史聊天记录的范围，用户可见范围
     */
    private void createTableT_GroupMessageSection(SQLiteDatabase db) {
        // Visible-history range per user and group; anchor is LONG, while both view sequence
        // bounds are stored as text.
        String groupMessaeTable = "CREATE TABLE IF NOT EXISTS "
                + "t_group_message_section"
                + "(id INTEGER primary key autoincrement, "
                + "current_user_id varchar, "//登陆人的id
                + "group_id VARCHAR, "//群id
                + "group_msg_section VARCHAR, " + //用户可见范围
                "anchor LONG, " + //不可见消息范围
                "max_view_seq VARCHAR, " + // 可见maxViewSeq
                "min_view_seq VARCHAR" + // 可见minViewSeq
                ")";
        db.execSQL(groupMessaeTable);
    }

    /**
     * 红包雨活动信息表
     */
    private void createTableT_RedPacketRainInfo(SQLiteDatabase db) {
        // Red packet rain activities per user and group; all times are stored as text and
        // activity_status defaults to 0.
        String rainTable = "CREATE TABLE IF NOT EXISTS "
                + "t_red_packet_rainInfo"
                + "(id INTEGER primary key autoincrement, "
                + "current_user_id varchar, "
                + "group_id VARCHAR, " //  群id
                + "activity_code VARCHAR," // 红包雨活动编号
                + "time_period_code varchar," + // 本期活动的随机码
                "preheat_start_time varchar," + // 预热开始时间
                "start_time varchar," + // 开始时间
                "end_time varchar," + // 结束时间
                "deal_type varchar," +
                "activity_status integer default 0" + // 活动状态
                ")";
        db.execSQL(rainTable);
    }

    private void createTableT_Offical(SQLiteDatabase db) {
        // Official account cards, with no user column. yx_official_show_num defaults to 0, and the
        // shop, background and third-party columns are the ones version 19 gets by ALTER.
        String offical_table = "CREATE TABLE IF NOT EXISTS "
                + "t_offical"
                + "(id INTEGER primary key autoincrement,"
                + "yx_official_name varchar," //  官方名称
                + "yx_official_image varchar," // 官方头像
                + "yx_official_feed_id varchar," // 官方Id
                + "yx_official_feed_type varchar," +   // 官方Id类型（agentid）
                "yx_official_description varchar," + // 官方描述
                "yx_official_shop_id varchar," +  //展示服务号卡片的关联店铺id
                "yx_official_bg_image varchar," +  //展示服务号卡片的背景图片
                "yx_official_third_party_id varchar," + //服务号卡片的第三方id
                "yx_official_show_num integer default 0" +
                ")";
        db.execSQL(offical_table);
    }
}
