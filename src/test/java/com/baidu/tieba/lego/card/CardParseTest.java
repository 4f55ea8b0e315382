/*
 * Parses card JSON through `CardManager` with the default factory, where `card_type` picks the
 * model class, and checks what each model keeps from its fields. The tests also cover filtering
 * and validity rules, parsing of day and night colours, and the fallback colours that change with
 * the "skin.type" system property. `followEventsChangeOnlyMatchingCards` checks that follow and
 * like events change only cards whose link carries the matching id, updating done flags and
 * counters. An unknown type raises `CardParseException`.
 */
package com.baidu.tieba.lego.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.model.BigImgCard;
import com.baidu.tieba.lego.card.model.ButtonCard;
import com.baidu.tieba.lego.card.model.FocusListCard;
import com.baidu.tieba.lego.card.model.HorRankCard;
import com.baidu.tieba.lego.card.model.HotTopicCard;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.model.ImmersiveVideoCardEx;
import com.baidu.tieba.lego.card.model.PkCard;
import com.baidu.tieba.lego.card.model.PlayPicInfoCard;
import com.baidu.tieba.lego.card.model.PostCard;
import com.baidu.tieba.lego.card.model.RankDetailTrendCard;
import com.baidu.tieba.lego.card.model.SquareCard;
import com.baidu.tieba.lego.card.model.VideoCard;
import com.baidu.tieba.legoBusiness.bless.model.BlessCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardParseTest {
    @SuppressWarnings("unchecked")
    private static <T extends ICardInfo> T parse(Class<T> type, String json) throws Exception {
        // The default factory is added on every call, so a test needs no setup of its own.
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
        ICardInfo card = CardManager.getInstance().parseCard(new JSONObject(json));
        // The exact class is required; a subclass would fail.
        assertSame(type, card.getClass());
        return (T) card;
    }

    @After
    public void dayMode() {
        // Clears night mode after tests that set it, so later tests read day colours.
        System.clearProperty("skin.type");
    }

    @Test
    public void squareCard() throws Exception {
        SquareCard card = parse(SquareCard.class, "{card_type:1,item_id:'i1',desc1:'a',pic:'p.png',s_color:'#ff0000',s_color_night:'bad'}");
        assertEquals("i1", card.getItemId());
        assertEquals("a", card.getDesc1());
        assertEquals(Color.RED, card.getStatusColor());
        // The unparsable night colour gives `Integer.MAX_VALUE`.
        assertEquals(Integer.MAX_VALUE, card.getStatusColorNight());
    }

    @Test
    public void pkCard() throws Exception {
        PkCard card = parse(PkCard.class, "{card_type:2,pk_id:5,pks:[{desc:'x',num:3,index:7},{desc:'y',num:4,index:8}]}");
        // Index 8 goes from 4 to 5, so the total is 3 + 5 = 8.
        card.increase(8);
        assertEquals("x", card.getDesc(7));
        assertEquals(5, card.getNum(8));
        assertEquals(8, card.getTotalNum());
    }

    @Test
    public void hotTopicCardNeedsATitledTopicAndAColumn() throws Exception {
        // The topic with no title is dropped. Two columns of topics give the 0.5 ratio checked
        // below.
        HotTopicCard card = parse(HotTopicCard.class, "{card_type:3,topics:[{scheme:'s'},{title:'t',icon:{text:'hot'}}],moreButton:{text:'more'}}");
        assertEquals(1, card.getTopics().size());
        assertEquals("hot", card.getTopics().get(0).icon.text);
        assertEquals("more", card.getButtonInfo().text);
        assertEquals(0.5, card.getTitleUrlRatio(), 0);
        assertTrue(card.isValid());
        assertFalse(parse(HotTopicCard.class, "{card_type:3,topics:[{scheme:'s'}]}").isValid());
        // A card is invalid with no titled topic or with zero columns.
        assertFalse(parse(HotTopicCard.class, "{card_type:3,cols:0,topics:[{title:'t'}]}").isValid());
    }

    @Test
    public void videoCardKeepsVideoOnlyWithDurationAndUrl() throws Exception {
        // The icon with an empty url is dropped. Video info survives only when it has both a url
        // and a duration, as the next two parses show.
        VideoCard card = parse(VideoCard.class, "{card_type:4,video:{video_url:'v.mp4',video_duration:3},s_icons:[{url:''},{url:'u'}]}");
        assertEquals("v.mp4", card.getVideoInfo().videoUrl);
        assertEquals(1, card.getsIcons().size());
        assertNull(parse(VideoCard.class, "{card_type:4,video:{video_url:'v.mp4'}}").getVideoInfo());
        assertNull(parse(VideoCard.class, "{card_type:4,video:{video_duration:3}}").getVideoInfo());
    }

    @Test
    public void postCardFiltersIconsAndDialogItems() throws Exception {
        // The icons "0" and "-3" are dropped while "12" and "new" are kept. Dialog items need both
        // a name and a scheme, and the dialog title defaults to "Actions".
        PostCard card = parse(PostCard.class, "{card_type:5,icons:[{content:'0'},{content:'-3'},{content:'12'},{content:'new'}],"
                + "dialog:{items:[{d_name:'a',d_scheme:'s'},{d_name:'b'},{d_scheme:'s'}]}}");
        assertEquals(2, card.getIcons().size());
        assertEquals("new", card.getIcons().get(1).content);
        assertEquals("Actions", card.getDialog().title);
        assertEquals(1, card.getDialog().items.size());
        // With no pre_title, the prefix list is null rather than empty.
        assertNull(card.getPrefixInfos());
    }

    @Test
    public void prefixColoursAreTakenOnlyInPairs() throws Exception {
        // Only the first prefix has both colours; the second has a day colour alone.
        PostCard card = parse(PostCard.class, "{card_type:5,pre_title:[{content:'a',color:'#00ff00',colorN:'#0000ff'},{content:'b',color:'#00ff00'}]}");
        PostCard.PrefixInfo pair = card.getPrefixInfos().get(0);
        PostCard.PrefixInfo half = card.getPrefixInfos().get(1);
        assertEquals(Color.GREEN, pair.getDisplayColor());
        // A prefix without both colours falls back to 0xFF3385FF by day and 0xFF246BC2 at night.
        assertEquals(0xFF3385FF, half.getDisplayColor());
        System.setProperty("skin.type", "1");
        assertEquals(Color.BLUE, pair.getDisplayColor());
        assertEquals(0xFF246BC2, half.getDisplayColor());
    }

    @Test
    public void blessCard() throws Exception {
        // The bare 1 in the array is skipped. `canBless` is true unless it is given as 0.
        BlessCard card = parse(BlessCard.class, "{card_type:6,items:[{blessId:9,name:'n'},1,{blessId:10,canBless:0}]}");
        assertEquals(2, card.getItems().size());
        assertTrue(card.getItems().get(0).canBless);
        assertFalse(card.getItems().get(1).canBless);
    }

    @Test
    public void bigImgCard() throws Exception {
        BigImgCard card = parse(BigImgCard.class, "{card_type:7,pic_url:'a.png',ratio:0.25}");
        assertEquals("a.png", card.getUrl());
        assertEquals(0.25, card.getRatio(), 0);
    }

    @Test
    public void buttonCard() throws Exception {
        ButtonCard card = parse(ButtonCard.class, "{card_type:8,width:750,height:100,text:'Call',style:2,btn_color:'#0000ff',phone:'123',show_extra:'e'}");
        assertEquals(750, card.getCardWidth(), 0);
        assertEquals(2, card.getStyle());
        assertEquals(Color.BLUE, card.getButtonColor());
        assertEquals("123", card.getPhoneNumber());
        assertEquals("e", card.getShowExtra());
    }

    @Test
    public void focusListCard() throws Exception {
        FocusListCard card = parse(FocusListCard.class, "{card_type:9,title:'T',items:[{title:'r',scheme:'s',item_id:4}]}");
        assertEquals("T", card.getCardTitle());
        assertEquals(4, card.getFocusItemList().get(0).itemId);
    }

    @Test
    public void horRankCard() throws Exception {
        HorRankCard card = parse(HorRankCard.class, "{card_type:10,title:'R',pic_type:1,display_num:3.5,items:[{rank:1,title:'a',p_url:'f?touid=1'}]}");
        assertEquals(3.5, card.getDisplayNum(), 0);
        // With no right text given, the right text is invalid.
        assertFalse(card.getRightText().isValid());
        // Each rank item keeps a reference back to its card in `statData`.
        assertSame(card, card.getRankInfoList().get(0).statData);
    }

    @Test
    public void rankDetailTrendCard() throws Exception {
        RankDetailTrendCard card = parse(RankDetailTrendCard.class, "{card_type:11,rank:2,trend_type:1,trend_text:'+3',title:'t'}");
        assertEquals(2, card.getRank());
        assertEquals(1, card.getPicTrendType());
        assertEquals("+3", card.getTrendText());
    }

    @Test
    public void playPicInfoCard() throws Exception {
        PlayPicInfoCard card = parse(PlayPicInfoCard.class, "{card_type:12,desc_on_pic:1,show_dot:2,duration:6000,pics:[{pic:'a.png',desc:'d'}],"
                + "water_mark:{pic_url:'w',margin_left:8},bottom:{forum_name:'f',button:{text:'+',action:'c/c/forum/like?fid=3'}}}");
        assertEquals("d", card.getImageResList().get(0).desc);
        assertEquals(8, card.getWaterMark().marginLeft);
        assertTrue(card.getBottomInfo().isValid());
        assertEquals("c/c/forum/like?fid=3", card.getBottomInfo().button.getActionData());
    }

    @Test
    public void immersiveVideoCard() throws Exception {
        ImmersiveVideoCardEx card = parse(ImmersiveVideoCardEx.class, "{card_type:13,page:2,video:{video_url:'v.mp4',auto_play:1}}");
        assertTrue(card.getVideoInfo().autoPlay);
        assertEquals(2, card.getPage());
    }

    @Test
    public void followEventsChangeOnlyMatchingCards() throws Exception {
        // Shared ending for the card JSON: button texts and two counters, fansNum 10 and likeNum
        // 5.
        String counters = ",btn_text:'+',btn_done:'ok',s_counter:[{name:'fansNum',count:10},{name:'likeNum',count:5}]}";
        PostCard user = parse(PostCard.class, "{card_type:5,p_url:'c/c/user/follow?touid=7'" + counters);
        PostCard forum = parse(PostCard.class, "{card_type:5,p_url:'c/c/forum/like?fid=3'" + counters);
        // The user card answers only to id 7, and the forum card only to its fid 3 with the first
        // flag true.
        assertFalse(user.onAttentionChanged(false, "8", true));
        assertTrue(user.onAttentionChanged(false, "7", true));
        assertFalse(forum.onAttentionChanged(false, "7", true));
        assertTrue(forum.onAttentionChanged(true, "3", false));
        assertTrue(user.isDone());
        // Following the user raises fansNum from 10 to 11, and likeNum stays 5.
        assertEquals(Integer.valueOf(11), user.getCounters().get("fansNum"));
        assertEquals(Integer.valueOf(5), user.getCounters().get("likeNum"));
        // The forum event with false as the last argument leaves the card not done and drops
        // likeNum from 5 to 4.
        assertFalse(forum.isDone());
        assertEquals(Integer.valueOf(4), forum.getCounters().get("likeNum"));
        // A card with no button texts or counters reports no change, even for a matching id.
        assertFalse(parse(PostCard.class, "{card_type:5,p_url:'c/c/user/follow?touid=7'}").onAttentionChanged(false, "7", true));

        HorRankCard rank = parse(HorRankCard.class, "{card_type:10,items:[{p_url:'f?touid=1'},{p_url:'f?touid=2'}]}");
        // Only the rank item whose link carries touid 2 becomes done.
        assertTrue(rank.onAttentionChanged(false, "2", true));
        assertFalse(rank.getRankInfoList().get(0).isDone);
        assertTrue(rank.getRankInfoList().get(1).isDone);
        RankDetailTrendCard trend = parse(RankDetailTrendCard.class, "{card_type:11,p_url:'f?fid=4',btn_text:'+',btn_done:'ok'}");
        assertTrue(trend.onAttentionChanged(true, "4", true));
        assertTrue(trend.isDone());
    }

    @Test
    public void unknownTypeIsRejected() throws Exception {
        try {
            // Type 99 has no model, so the parse throws before the class check.
            parse(SquareCard.class, "{card_type:99}");
            fail();
        } catch (CardParseException expected) {
            assertEquals("unknown card type 99", expected.getMessage());
        }
    }
}
