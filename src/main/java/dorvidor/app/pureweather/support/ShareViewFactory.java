/*
 * Builds a rounded card holding one vertical LinearLayout, and fetches that layout back later;
 * getContentLayout relies on the card coming from createCardView, whose first child is that
 * layout.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.velrimex.app.core.common.utils.DisplayUtils;

/**
 * 分享图片的卡片容器：圆角卡片里放一个竖直的内容布局。
 */
public class ShareViewFactory {

    public static CardView createCardView(Context context) {
        CardView cardView = new CardView(context);
        cardView.setRadius(DisplayUtils.dpToPx(12));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cardView;
    }

    public static LinearLayout getContentLayout(CardView cardView) {
        // The cast throws ClassCastException if child 0 is not a LinearLayout, so adding any view
        // ahead of the content layout breaks this lookup.
        return (LinearLayout) cardView.getChildAt(0);
    }
}
