/*
 * Holds a card view and the constraint layout around it as two final references set once by the
 * constructor.
 */
package app.ui.binding;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardContainerBinding {
    public final CardView card;
    public final ConstraintLayout root;

    public CardContainerBinding(CardView cardView, ConstraintLayout constraintLayout) {
        this.root = constraintLayout;
        this.card = cardView;
    }
}
