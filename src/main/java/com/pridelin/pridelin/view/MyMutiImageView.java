/*
 * Shows a comment's images as a grid of inflated image cells. bindData grows or shrinks the child
 * list to match the images, starts a load for each cell and keeps the returned containers, so
 * cancelImages can stop them and blank the pictures. onMeasure sizes the group from the child
 * count and the first image's shape. onLayout then places the cells as equal squares in two or
 * three columns, or stretches a lone cell over the whole bounds.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.recycle.RecyclingImageView;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.NewsImageInfo;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.ArrayList;

public class MyMutiImageView extends ViewGroup {

    /**
     * Child count captured before bindData adds or removes cells; the add and remove loops size
     * their work from it.
     */
    int oldChildCount = 0;
    /**
     * ImageContainer of each cell's current load, in cell order, kept so cancelImages can stop
     * them.
     */
    ArrayList imageLoaders = new ArrayList();
    private ArrayList imageList;
    private LayoutInflater inflater;
    /**
     * Gap in pixels between neighbouring cells: 3dp converted with the display density.
     */
    int spacing = 0;
    private String placeholder = "";
    /**
     * Longer side in pixels of a lone image (200dp); its shorter side follows the image's aspect
     * ratio.
     */
    private int singleImageSize;
    Comment data;
    /**
     * Child count at the last full layout; starting at -1 forces the first onLayout pass to place
     * the cells.
     */
    private int laidOutCount = -1;

    public MyMutiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        singleImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, getResources().getDisplayMetrics());
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());
    }

    /**
     * Cancels each stored load that is still present, then clears every cell's drawable so no old
     * picture stays visible while the view is rebound.
     */
    public final void cancelImages() {
        int i = 0;
        for(i = 0; i < this.imageLoaders.size(); i++) {
            ImageContainer container = (ImageContainer) this.imageLoaders.get(i);
            if (container != null) {
                container.cancelRequest();
            }
        }
        for(i = 0; i < getChildCount(); i++) {
            ((RecyclingImageView) getChildAt(i).findViewById(R.id.imageView_comment_small)).setImageDrawable(null);
        }
    }

    /**
     * Takes the images from the comment; a null or empty list leaves the current cells and loads
     * as they are.
     */
    public final void bindData(Comment data) {
        int i = 0;
        this.imageList = data.imageInfos;
        this.data = data;
        if (this.imageList != null) {
            if (!this.imageList.isEmpty()) {
                this.oldChildCount = getChildCount();
                // Example: three existing cells and five images add two cells; the loop also stops
                // once the group holds ten children.
                if (this.imageList.size() > getChildCount()) {
                    for(i = 0; i < this.imageList.size() - this.oldChildCount; i++) {
                        if (i < this.imageList.size()) {
                            addView((View) this.inflater.inflate(R.layout.news_comment_item_small_image, null));
                        }
                        if (getChildCount() > 9) {
                            break;
                        }
                    }
                } else {
                    if (this.imageList.size() < getChildCount()) {
                        // Removes surplus cells from the end, e.g. five cells and two images
                        // remove three.
                        for(i = 0; i < this.oldChildCount - this.imageList.size(); i++) {
                            removeViewAt(getChildCount() - 1);
                        }
                    } else {
                        // With an unchanged count no child is added or removed, so a new layout is
                        // requested explicitly.
                        requestLayout();
                    }
                }
                // Binds each cell to the image at the same index. The load list is cleared only on
                // the first pass, so afterwards it matches the new cells one to one.
                for(i = 0; i < getChildCount(); i++) {
                    NewsImageInfo info = (NewsImageInfo) this.imageList.get(i);
                    View child = getChildAt(i);
                    ImageView imageView = (ImageView) child.findViewById(R.id.imageView_comment_small);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageContainer container = ImageRequestManager.getInstance(getContext()).loadImage(info.url, imageView, null);
                    if (i == 0) {
                        this.imageLoaders.clear();
                    }
                    this.imageLoaders.add(container);
                    // The listener gets the cell index so a tap can be matched to its image.
                    child.setOnClickListener(new ItemClickListener(this, i));
                }
            }
        }
    }

    /**
     * Positions are recomputed only when this view's bounds or its cell count change.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum;
        int cols;
        if (changed || getChildCount() != this.laidOutCount) {
            childNum = getChildCount();
            this.laidOutCount = childNum;
            // A lone cell is measured exactly to the group's full size, which onMeasure has
            // already set from the image's aspect ratio.
            if (childNum == 1) {
                View cell = getChildAt(0);
                cell.measure(r - l, b - t);
                cell.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
                cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());
                return;
            }
            // Two and four images use two columns, so four form a 2x2 square; every other count
            // uses three columns.
            if (childNum == 4 || childNum == 2) {
                cols = 2;
            } else {
                cols = 3;
            }
            // The cell side is always a third of the width minus two gaps, so a two-column grid
            // covers only two thirds of the width.
            int width = ((r - l) - (this.spacing * 2)) / 3;
            for(int i = 0; i < childNum; i++) {
                View cell = getChildAt(i);
                int rowNum = i / cols;
                int colNum = i % cols;
                int cl = colNum * width;
                int cr = (colNum * width) + width;
                // Each column and row after the first moves by one gap per earlier index. With
                // side 304 and spacing 9, the fifth cell of a two-column grid is at row 2, column
                // 0: top = 2*304 + 2*9 = 626 and bottom = 930.
                if (colNum != 0) {
                    cl += this.spacing * colNum;
                    cr += this.spacing * colNum;
                }
                int ct = rowNum * width;
                int cb = (rowNum * width) + width;
                if (rowNum != 0) {
                    ct += this.spacing * rowNum;
                    cb += this.spacing * rowNum;
                }
                // A cell is measured again only when its current width differs from its slot,
                // which avoids a new measure pass on cells that already fit.
                if (cell.getWidth() != cr - cl) {
                    cell.measure(MeasureSpec.makeMeasureSpec(cr - cl, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cb - ct, MeasureSpec.EXACTLY));
                }
                cell.layout(cl, ct, cr, cb);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int cols = 3;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: 930 px available and 9 px spacing give cells of (930 - 18) / 3 = 304 px.
        int itemWidth = (width - (this.spacing * 2)) / 3;
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (childCount == 1 && this.imageList != null) {
            NewsImageInfo imageInfo = (NewsImageInfo) this.imageList.get(0);
            if (imageInfo.width > imageInfo.height) {
                itemWidth = this.singleImageSize;
                height = (itemWidth * imageInfo.height) / imageInfo.width;
            } else {
                height = this.singleImageSize;
                itemWidth = (imageInfo.width * height) / imageInfo.height;
            }
            setMeasuredDimension(itemWidth, height);
        } else {
            if (childCount == 4 || childCount == 2) {
                cols = 2;
            } else {
                cols = 3;
            }
            // Rows are rounded up: five cells in three columns need two rows, so the height is
            // 2*304 + 9 = 617, while the width stays the full three-cell span.
            int rows = childCount / cols;
            if (childCount % cols != 0) {
                rows++;
            }
            setMeasuredDimension((3 * itemWidth) + (this.spacing * 2), (rows * itemWidth) + ((rows - 1) * this.spacing));
        }
    }
}
