/*
 * Built-in factory mapping card_type numbers 1 through 13 to model classes, and types 7 through 13
 * to view classes. Types 1 to 6 parse into models but get no view here, so unless another factory
 * supplies one CardManager returns null and CardListAdapter drops them. The two switches and the
 * constants must stay in step: a type added to createCardInfo but not to createCardView parses but
 * never shows. Unknown numbers give null from both methods, so CardManager can go on to the next
 * factory.
 */
package com.baidu.tieba.lego.card;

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
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.view.BaseLegoCardView;
import com.baidu.tieba.lego.card.view.BigImgView;
import com.baidu.tieba.lego.card.view.ButtonCardView;
import com.baidu.tieba.lego.card.view.FocusListCardView;
import com.baidu.tieba.lego.card.view.HorRankCardView;
import com.baidu.tieba.lego.card.view.ImmersiveVideoCardViewEx;
import com.baidu.tieba.lego.card.view.PlayPicInfoCardView;
import com.baidu.tieba.lego.card.view.RankDetailTrendCardView;
import com.baidu.tieba.legoBusiness.bless.model.BlessCard;

import com.baidu.tbadk.TbPageContext;

import org.json.JSONObject;

/**
 * The module's cards: one card_type number per model, and the view of each type that has one.
 */
public class DefaultCardFactory {
    /**
     * Values are the card_type numbers in the card JSON; changing one changes which JSON becomes
     * which class.
     */
    public static final int TYPE_SQUARE = 1;
    public static final int TYPE_PK = 2;
    public static final int TYPE_HOT_TOPIC = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_POST = 5;
    public static final int TYPE_BLESS = 6;
    public static final int TYPE_BIG_IMG = 7;
    public static final int TYPE_BUTTON = 8;
    public static final int TYPE_FOCUS_LIST = 9;
    public static final int TYPE_HOR_RANK = 10;
    public static final int TYPE_RANK_DETAIL_TREND = 11;
    public static final int TYPE_PLAY_PIC_INFO = 12;
    public static final int TYPE_IMMERSIVE_VIDEO = 13;

    /**
     * Shared instance; CardManager uses it only after it is passed to addFactory.
     */
    private static final DefaultCardFactory INSTANCE = new DefaultCardFactory();

    public static DefaultCardFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The model of a card of this type, or null for a type this factory doesn't know.
     */
    public ICardInfo createCardInfo(int cardType, JSONObject json) throws CardParseException {
        // The whole card JSON goes to the model's constructor; CardParseException is declared, and
        // CardListAdapter catches it to skip the card.
        switch (cardType) {
            case TYPE_SQUARE:
                return new SquareCard(json);
            case TYPE_PK:
                return new PkCard(json);
            case TYPE_HOT_TOPIC:
                return new HotTopicCard(json);
            case TYPE_VIDEO:
                return new VideoCard(json);
            case TYPE_POST:
                return new PostCard(json);
            case TYPE_BLESS:
                return new BlessCard(json);
            case TYPE_BIG_IMG:
                return new BigImgCard(json);
            case TYPE_BUTTON:
                return new ButtonCard(json);
            case TYPE_FOCUS_LIST:
                return new FocusListCard(json);
            case TYPE_HOR_RANK:
                return new HorRankCard(json);
            case TYPE_RANK_DETAIL_TREND:
                return new RankDetailTrendCard(json);
            case TYPE_PLAY_PIC_INFO:
                return new PlayPicInfoCard(json);
            case TYPE_IMMERSIVE_VIDEO:
                return new ImmersiveVideoCardEx(json);
            default:
                // Null rather than an exception, so CardManager can try later factories.
                return null;
        }
    }

    /**
     * The view of a card of this type, or null for a type that has none.
     */
    public BaseLegoCardView<?> createCardView(TbPageContext pageContext, ICardInfo card) {
        // The card must be a BaseLegoCardInfo, or this cast throws.
        switch (((BaseLegoCardInfo) card).getCardType()) {
            // Only types 7 to 13 have a view here; e.g. a type 4 video card gets null.
            case TYPE_BIG_IMG:
                return new BigImgView(pageContext);
            case TYPE_BUTTON:
                return new ButtonCardView(pageContext);
            case TYPE_FOCUS_LIST:
                return new FocusListCardView(pageContext);
            case TYPE_HOR_RANK:
                return new HorRankCardView(pageContext);
            case TYPE_RANK_DETAIL_TREND:
                return new RankDetailTrendCardView(pageContext);
            case TYPE_PLAY_PIC_INFO:
                return new PlayPicInfoCardView(pageContext);
            case TYPE_IMMERSIVE_VIDEO:
                return new ImmersiveVideoCardViewEx(pageContext);
            default:
                // Null lets CardManager try the next factory, and if none answers the card is left
                // out of the list.
                return null;
        }
    }
}
