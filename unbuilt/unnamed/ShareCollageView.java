/*
 * Arranges four child tiles as a collage whose shape depends on how many images are set: one fills
 * the view, two sit side by side, and three or more use a two-by-two grid. onMeasure and onLayout
 * both read images.size() and the gap in cornerRadius, so they agree on cell sizes. selectTile
 * marks entries in selected and reports through onChange whether every entry is now set.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.alreno.arplan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to four photo tiles in a grid separated by a fixed gap.
 */
public final class ShareCollageView extends ViewGroup {

    /**
     * Used as the gap between tiles, in pixels: 16 dp times density, for example 48 px at density
     * 3.
     */
    public final float cornerRadius = getResources().getDisplayMetrics().density * 16;
    /**
     * Tile i fills grid cell i, in the order top-left, top-right, bottom-left, bottom-right.
     */
    public final ArrayList<ShadowImageView> tiles;
    /**
     * Only its size is read here, and it picks the layout case.
     */
    public List images;
    public Callback1 onChange;
    /**
     * Its length, not the tile count, bounds the indices selectTile accepts.
     */
    public boolean[] selected;

    public ShareCollageView(Context context) {
        super(context);
        // Exactly four tiles are always created and added; the image count decides how many get
        // space.
        ArrayList<ShadowImageView> list = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ShadowImageView tile = new ShadowImageView(context);
            tile.setBackground(context.getDrawable(R.drawable.bg_share_photo_tile));
            // With the BACKGROUND provider, each tile's content is clipped to the outline of its
            // background drawable.
            tile.setClipToOutline(true);
            tile.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            tile.setAdjustViewBounds(false);
            list.add(tile);
        }
        tiles = list;
        // Starts with no images and an empty selection, so layout does nothing until images are
        // set.
        images = EmptyCollections.LIST;
        onChange = new NoOpCallback((byte) 0);
        selected = new boolean[0];
        for (ShadowImageView tile : tiles) {
            addView(tile);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = images.size();
        // With no images the tiles are not positioned at all.
        if (count <= 0) return;
        int width = r - l;
        int height = b - t;
        int cell = (int) cornerRadius;
        // Each half is the space left after the gap, split in two and floored at zero; for
        // example, a width of 1000 with a 48 px gap gives 476.
        int half1 = Math.max((int) (((float) width - cornerRadius) / 2f), 0);
        int half2 = Math.max((int) (((float) height - cornerRadius) / 2f), 0);
        switch (count) {
            case 1:
                tiles.get(0).layout(0, 0, width, height);
                break;
            case 2:
                tiles.get(0).layout(0, 0, half1, height);
                // The right tile starts one gap past the left column and runs to the right edge,
                // so with the numbers above it spans 524 to 1000.
                tiles.get(1).layout(cell + half1, 0, width, height);
                break;
            case 3:
                tiles.get(0).layout(0, 0, half1, half2);
                tiles.get(1).layout(cell + half1, 0, width, half2);
                // With three images the bottom-right cell stays empty, and the fourth tile is not
                // laid out.
                tiles.get(2).layout(0, cell + half2, half1, height);
                break;
            default:
                tiles.get(0).layout(0, 0, half1, half2);
                tiles.get(1).layout(cell + half1, 0, width, half2);
                tiles.get(2).layout(0, cell + half2, half1, height);
                tiles.get(3).layout(cell + half1, cell + half2, width, height);
                break;
        }
    }

    @Override
    public final void onMeasure(int w, int h) {
        int specWidth = MeasureSpec.getSize(w);
        int specHeight = MeasureSpec.getSize(h);
        // The view takes the spec sizes whatever the spec mode.
        setMeasuredDimension(specWidth, specHeight);
        int count = images.size();
        if (count <= 0) {
            // Every tile is measured at zero size, so nothing takes space when no images are set.
            for (ShadowImageView tile : tiles) {
                tile.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                );
            }
            return;
        }
        int halfW = Math.max((int) (((float) specWidth - cornerRadius) / 2f), 0);
        int halfH = Math.max((int) (((float) specHeight - cornerRadius) / 2f), 0);
        switch (count) {
            case 1:
                tiles.get(0).measure(
                        MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY)
                );
                break;
            case 2:
                for (int i = 0; i < 2; i++) {
                    tiles.get(i).measure(
                            MeasureSpec.makeMeasureSpec(halfW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY)
                    );
                }
                break;
            default:
                // The cap at the tile count means more than four images still measure only the
                // four tiles.
                for (int i = 0; i < Math.min(count, tiles.size()); i++) {
                    tiles.get(i).measure(
                            MeasureSpec.makeMeasureSpec(halfW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(halfH, MeasureSpec.EXACTLY)
                    );
                }
                break;
        }
        // Tiles beyond the image count are measured at zero; when there are four or more images,
        // this loop does not run.
        for (int i = count; i < 4; i++) {
            tiles.get(i).measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            );
        }
    }

    public final void selectTile(int index) {
        // Out-of-range and already selected indices are ignored, so onChange fires once for each
        // newly selected tile. An empty array means nothing can be selected.
        if (index < 0 || index >= selected.length || selected[index]) return;
        selected[index] = true;
        // Reports whether every tile has now been selected.
        boolean allSelected = true;
        for (boolean tileSelected : selected) {
            if (!tileSelected) {
                allSelected = false;
                break;
            }
        }
        // For a two-entry array, selecting 0 reports false and then selecting 1 reports true.
        onChange.invoke(allSelected);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaching reports true whatever the selection state.
        super.onDetachedFromWindow();
        onChange.invoke(Boolean.TRUE);
    }
}
