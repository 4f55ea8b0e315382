/*
 * Registry of card factories tried in registration order; the first factory that returns non-null
 * wins for both parsing and view creation. parseCard reads card_type and throws CardParseException
 * when no factory knows it, while createCardView returns null so callers can drop cards that have
 * no view.
 */
package com.baidu.tieba.lego.card;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseLegoCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns a card's JSON into its model, and a model into its view, through the registered
 * factories.
 */
public class CardManager {
    private static final CardManager INSTANCE = new CardManager();

    private final List<DefaultCardFactory> factories = new ArrayList<>();

    public static CardManager getInstance() {
        return INSTANCE;
    }

    public void addFactory(DefaultCardFactory factory) {
        // Adding the same factory again is ignored, so its place stays where it was first
        // registered.
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public ICardInfo parseCard(JSONObject json) throws CardParseException {
        // optInt gives 0 when card_type is missing or not a number, and no built-in type uses 0.
        int cardType = json.optInt("card_type");
        for (DefaultCardFactory factory : factories) {
            ICardInfo card = factory.createCardInfo(cardType, json);
            if (card != null) {
                return card;
            }
        }
        // Reached only when every factory returned null, e.g. card_type 99 with only the default
        // factory.
        throw new CardParseException("unknown card type " + cardType);
    }

    /**
     * The card's view, shown from the given place, or null when the card has none.
     */
    public BaseLegoCardView<?> createCardView(TbPageContext pageContext, ICardInfo card, int from) {
        for (DefaultCardFactory factory : factories) {
            BaseLegoCardView<?> view = factory.createCardView(pageContext, card);
            if (view != null) {
                // The from value is stamped on the view before it is returned.
                view.setFrom(from);
                return view;
            }
        }
        return null;
    }
}
