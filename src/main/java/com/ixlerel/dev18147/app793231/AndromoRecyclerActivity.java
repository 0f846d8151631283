/*
 * Builds a grid screen. After the base class installs the layout, onCreate works out the span
 * count and each item's span width from the orientation, the screen width and the subclass's
 * layout settings. It adds equal padding around items when decoration is on, then attaches the
 * subclass's adapter. A BaseCursorAdapter also receives the binding utils before it is set on the
 * RecyclerView, and later receives loader cursors through swapCursor().
 */
package com.ixlerel.dev18147.app793231;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen whose content is a RecyclerView grid, laid out from the screen's layout settings.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    private RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    /**
     * The space around each item, in dp.
     */
    protected abstract float getDecorationSize();

    /**
     * 0 for no space around the items.
     */
    protected abstract int getDecorationType();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The grid's spans, within the min and max spans of the orientation.
     */
    protected abstract int getLayoutColumns();

    /**
     * Whether items are as wide as getLayoutMinSpanSize() allows, rather than one span each.
     */
    protected abstract boolean getLayoutMatchNaturalSpanSize();

    /**
     * The widest an item may be, in dp; 0 for no limit.
     */
    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    /**
     * The narrowest an item may be, in dp.
     */
    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // Columns are capped by the orientation's maximum, then raised to the minimum. For
        // example, columns 5, max 3, min 2 gives 3, while columns 1, max 3, min 2 gives 2.
        final int spans = Math.max(getLayoutMinSpans(), Math.min(getLayoutColumns(), maxSpans));
        // Items per row: as many as fit at getLayoutMinSpanSize() wide, at least enough to keep each
        // within getLayoutMaxSpanSize(); each item takes an equal share of the spans.
        float width = configuration.screenWidthDp;
        int perRow = spans;
        if (getLayoutMatchNaturalSpanSize()) {
            // The max with 1 prevents zero items per row when the screen is narrower than one
            // minimum-width item.
            perRow = Math.max(1, (int) (width / getLayoutMinSpanSize()));
        }
        if (getLayoutMaxSpanSize() > 0) {
            // The ceiling gives enough items per row that none is wider than the maximum. For
            // example, width 600 dp with a 250 dp maximum gives 3.
            perRow = Math.max(perRow, (int) Math.ceil(width / getLayoutMaxSpanSize()));
        }
        // Every item gets the same span count. For example, spans 4 and perRow 3 give ceil(4 /
        // 3.0) = 2, so two items share a 4-span row. A perRow above spans is capped, which gives
        // span 1.
        final int span = (int) Math.ceil((double) spans / Math.min(perRow, spans));
        GridLayoutManager layoutManager = new GridLayoutManager(this, spans);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return span;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        if (getDecorationType() != 0) {
            // Each side of each item gets half the decoration size, so two neighbours together sit
            // the full size apart. The value is converted from dp to px by density, so 8 dp at
            // density 2 gives 8 px per side.
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density / 2);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        adapter = createAdapter();
        // attach must run before setAdapter, because setHasStableIds is only allowed while the
        // adapter has no observers. Other adapter types are set as they are.
        if (adapter instanceof BaseCursorAdapter) {
            ((BaseCursorAdapter) adapter).attach(getItemBindingUtils());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the loader's cursor to the adapter.
     */
    protected void swapCursor(Cursor cursor) {
        ((BaseCursorAdapter) adapter).swapCursor(cursor);
    }
}
