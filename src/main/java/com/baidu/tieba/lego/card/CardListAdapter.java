/*
 * Holds two parallel lists, card models and their ready-built views, kept index for index:
 * setCards fills them together and adds a card only when it also got a view. The list shows the
 * stored views directly instead of recycling rows, so every card keeps one live view. Follow
 * events walk the models and rebind only those whose state changed.
 */
package com.baidu.tieba.lego.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.model.BaseCardInfo;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseLegoCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's cards in a list: each valid card that has a view, in order. Follow events rebind the
 * cards they change.
 */
public class CardListAdapter extends BaseAdapter {
    /**
     * Same size and order as views; index i of both lists belongs to one card.
     */
    private final List<ICardInfo> cards = new ArrayList<>();
    private final List<BaseLegoCardView<?>> views = new ArrayList<>();

    /**
     * Shows the cards of a JSON array; a card that can't be parsed is left out.
     */
    public void setCards(TbPageContext pageContext, String cardsJson) {
        // Each call drops all earlier cards and views.
        cards.clear();
        views.clear();
        JSONArray cardArray;
        try {
            // Null or empty input means no cards, and malformed JSON also yields an empty list.
            cardArray = new JSONArray(TextUtils.isEmpty(cardsJson) ? "[]" : cardsJson);
        } catch (JSONException e) {
            cardArray = new JSONArray();
        }
        for (int i = 0; i < cardArray.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that entry is
            // skipped.
            JSONObject cardJson = cardArray.optJSONObject(i);
            try {
                ICardInfo card = cardJson == null ? null : CardManager.getInstance().parseCard(cardJson);
                // Invalid cards and types with no view are dropped; 5 is passed as the view's from
                // value.
                BaseLegoCardView<?> view = card == null || !card.isValid() ? null
                        : CardManager.getInstance().createCardView(pageContext, card, 5);
                if (view != null) {
                    // Positions count from 1 among kept cards: if the second entry is dropped, the
                    // third gets position 2.
                    view.setPosition(views.size() + 1);
                    view.bindData(card);
                    cards.add(card);
                    views.add(view);
                }
            } catch (CardParseException e) {
                // parseCard throws for an unknown type; that card is skipped and the loop goes on.
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    public void onAttentionChanged(LegoActionDispatcher.AttentionData attention) {
        for (int i = 0; i < cards.size(); i++) {
            // Each model is cast to BaseCardInfo; only cards that report a change get their view
            // rebound.
            if (((BaseCardInfo) cards.get(i)).onAttentionChanged(attention.isForum, attention.id, attention.isAttention)) {
                views.get(i).bindData(cards.get(i));
            }
        }
    }

    public void changeSkin(int skinType) {
        for (BaseLegoCardView<?> view : views) {
            view.changeSkin(skinType);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when cards change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the prebuilt view and ignores convertView.
        return views.get(position);
    }
}
