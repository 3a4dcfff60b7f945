/*
 * Drag shadow for dragging pages: behind the dragged view it draws up to four stacked white cards
 * with grey borders, offset toward the lower right, and it outlines the page content. The metrics
 * method enlarges the shadow to fit the cards and centres the touch point.
 */
package app.braronor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.belvirix.flexcilnote.pdfNavigation.NavPageThumbnailImageView;
import app.constants.LayoutMetrics;

public final class StackedPageDragShadowBuilder extends View.DragShadowBuilder {
    public final RectF contentBounds = new RectF();
    public final RectF shadowBounds = new RectF();
    public final Paint paint = new Paint();
    public final int pageCount;

    public StackedPageDragShadowBuilder(int count, View view) {
        super(view);
        this.pageCount = count;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        paint.setStrokeWidth(LayoutMetrics.density);
        paint.setAntiAlias(true);
        float bleedInset = 3.0f * LayoutMetrics.density;
        // At most four cards are drawn, and none when pageCount is zero or less; with density 2,
        // bleedInset is 6 and padding 4, so three cards start at offset 22 and step back to 16 and
        // 10 pixels.
        int cardCount = Math.min(4, pageCount);

        // 뷰가 NavPageThumbnailImageView일 때만 정보를 가져옴
        NavPageThumbnailImageView pageView = null;
        if (getView() instanceof NavPageThumbnailImageView) {
            pageView = (NavPageThumbnailImageView) getView();
        }

        float padding = LayoutMetrics.density * 2;

        if (pageView != null && pageView.getDrawable() != null) {
            // 콘텐츠 영역 계산 (드로와블 기준 좌표계)
            contentBounds.set(0, 0,
                    pageView.getDrawable().getIntrinsicWidth(),
                    pageView.getDrawable().getIntrinsicHeight());

            // 렌더링된 이미지의 실제 유효 영역 계산
            if (contentBounds.width() > 0) {
                // Mapping through the image matrix turns drawable coordinates into view
                // coordinates, so the cards match the scaled image.
                Matrix matrix = pageView.getImageMatrix();
                if (matrix != null) matrix.mapRect(contentBounds);
            } else {
                // 폭이 0이면 페이지 사각형 사용
                RectF pr = pageView.getPageRect();
                contentBounds.set(pr != null ? pr : new RectF());
            }

            // 여백을 포함한 카드 전체 영역 설정
            shadowBounds.set(contentBounds);
            // The starting offset puts the first, rearmost card farthest down and right; each
            // later card is drawn over it one bleedInset up and to the left.
            shadowBounds.offset(padding + (bleedInset * cardCount),
                    padding + (bleedInset * cardCount));

            for (int card = 0; card < cardCount; card++) {
                // 카드 배경 (FILL)
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
                canvas.drawRect(shadowBounds, paint);

                // 카드 테두리 (STROKE)
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
                canvas.drawRect(shadowBounds, paint);

                // 다음 카드를 위해 좌표 이동 (뒤로 배치됨)
                shadowBounds.offset(-bleedInset, -bleedInset);
            }
        }

        // 원본 뷰 위에 그려질 테두리 (상대 좌표)
        canvas.translate(padding, padding);
        super.onDrawShadow(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
        // The outline uses contentBounds, which stays an empty rect unless the thumbnail branch
        // has set it on this or an earlier draw.
        canvas.drawRect(contentBounds.left, contentBounds.top, contentBounds.right, contentBounds.bottom, paint);
        canvas.translate(-padding, -padding);
    }

    @Override
    public final void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
        super.onProvideShadowMetrics(shadowSize, touchPoint);
        // The shadow is 24 dp larger than the view on each axis to make room for the card offsets,
        // and the touch point sits at its centre, e.g. a 100 by 140 view at density 2 gives 148 by
        // 188 with the touch point at 74,94.
        int width = getView().getWidth() + ((int) (24.0f * LayoutMetrics.density));
        int height = getView().getHeight() + ((int) (LayoutMetrics.density * 24.0f));
        if (shadowSize != null) {
            shadowSize.set(width, height);
        }
        if (touchPoint != null) {
            touchPoint.set(width / 2, height / 2);
        }
    }
}
