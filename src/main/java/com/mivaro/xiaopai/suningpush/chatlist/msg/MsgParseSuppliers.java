/*
 * Builds the chat-room parser registry: a list of nine ParseMethodSupplier entries, each pairing
 * the message type strings it claims with a factory that creates the matching parser. Every call
 * to getParseSuppliers assembles a fresh list, and each createParseMethod call returns a new
 * parser instance, so entries share no state. Entries cover plain chat, user actions, anchor
 * actions, gifts, goods explanation, system messages, praise counts, watering and room close, in
 * that order.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.snlive.chat.parse.ParseMethodSupplier;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.AnchorMsgParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.ChatMsgParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.CloseLiveParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.GiftMsgParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.GoodsMsgParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.PraiseParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.SystemParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.UserMsgParser;
import com.mivaro.xiaopai.suningpush.chatlist.msg.parser.WateringParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgParseSuppliers {
    /*聊天室*/
    public List<ParseMethodSupplier> getParseSuppliers() {
        // The list is mutable and belongs to the caller, and entries keep insertion order. Nothing
        // here stops two entries from claiming the same type string, so check the other entries
        // before adding a type.
        List<ParseMethodSupplier> list = new ArrayList<>();
        /*通用消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new ChatMsgParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("CommonText");
            }
        });
        /*用户行为消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new UserMsgParser();
            }

            @Override
            public List<String> getParseTypes() {
                // Three user-action types share one parser, so each of them must carry fromCustNum
                // and fromNickName at the top level to yield a filled UserBean.
                return Arrays.asList("JoinChatRoom", "Share", "EnterDetail");
            }
        });
        /*主播动作消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new AnchorMsgParser();
            }

            @Override
            public List<String> getParseTypes() {
                // Attention events get their own entry with AnchorMsgParser, which reads the same
                // two sender keys as UserMsgParser.
                return Arrays.asList("Attention");
            }
        });
        /*送礼消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new GiftMsgParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("SendYzGift");
            }
        });
        /*商品*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new GoodsMsgParser();
            }

            @Override
            public List<String> getParseTypes() {
                // Start and cancel of a goods explanation share one parser, which never sees the
                // type string; the difference has to come from the explainStatus field in the
                // payload.
                return Arrays.asList("PushExplainGoods", "CancelPushExplainGoods");
            }
        });
        /*系统消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new SystemParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("system");
            }
        });
        /*点赞消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new PraiseParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("PushPraise");
            }
        });
        /*浇花消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new WateringParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("WateringLive");
            }
        });
        /*关闭聊天室消息*/
        list.add(new ParseMethodSupplier() {
            @Override
            public ParseMethod createParseMethod() {
                return new CloseLiveParser();
            }

            @Override
            public List<String> getParseTypes() {
                return Arrays.asList("CloseLive");
            }
        });
        // Nine entries are returned, one per parser class.
        return list;
    }
}
