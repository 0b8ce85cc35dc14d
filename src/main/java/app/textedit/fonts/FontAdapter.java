/*
 * Backs a RecyclerView of font families. The constructor runs FontFamilyLoader on the main thread
 * to fill items, and each row shows a family name in its own typeface. Binding a row whose
 * typeface is still null starts loading it: downloadable families go through FontRequester and
 * others through DefaultTypefaceAction. Both paths get a FontFamilyMatcher, which rebinds the
 * holder when the result comes. A click on a row that has not failed goes to the
 * OnFontClickListener.
 */
package app.textedit.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.NoOpRunnable;

import com.SolsaBex.APP2.R;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class FontAdapter extends RecyclerView.Adapter {
    public final OnFontClickListener listener;
    /**
     * Rows in adapter order; FontFamilyLoader appends to it, and getItemCount and onBindViewHolder
     * read it.
     */
    public final ArrayList<FontPickerItem> items;

    public final class FontViewHolder extends RecyclerView.ViewHolder {
        public FontViewHolder(View view) {
            super(view);
        }

        /**
         * Picks the icon from two flags. A failed downloadable font shows vd_cloud_off and a
         * failed local one vd_stop; a loaded downloadable font shows vd_cloud_done and a loaded
         * local one vd_android. The name falls back to Typeface.DEFAULT while no typeface is set.
         */
        public final void bind(FontPickerItem item) {
            int iconRes;
            if (item.failed) {
                if (item.fontInfo.isDownloadable()) {
                    iconRes = R.drawable.vd_cloud_off;
                } else {
                    iconRes = R.drawable.vd_stop;
                }
            } else {
                if (item.fontInfo.isDownloadable()) {
                    iconRes = R.drawable.vd_cloud_done;
                } else {
                    iconRes = R.drawable.vd_android;
                }
            }
            ((TextView) this.itemView.findViewById(R.id.name)).setText(item.fontInfo.getMFamily());
            ((TextView) this.itemView.findViewById(R.id.name)).setTypeface(item.typeface != null ? item.typeface : Typeface.DEFAULT);
            ((ImageView) this.itemView.findViewById(R.id.icon)).setImageResource(iconRes);
            // A new listener is set on each bind, so a recycled row does not keep the click target
            // of the item it showed before.
            this.itemView.setOnClickListener(new FontItemClickListener(item, FontAdapter.this));
            // the icon shows once loading is over, the progress bar while it runs
            boolean loaded = item.typeface != null || item.failed;
            View[] icons = {(ImageView) this.itemView.findViewById(R.id.icon)};
            Intrinsics.checkNotNullParameter(icons, "views");
            for (View view : icons) {
                if (view != null) {
                    // INVISIBLE, so the hidden icon or progress bar keeps its layout space.
                    view.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
                }
            }

            View[] loaders = {(ProgressBar) this.itemView.findViewById(R.id.load)};
            Intrinsics.checkNotNullParameter(loaders, "views");
            for (View view : loaders) {
                if (view != null) {
                    view.setVisibility(loaded ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }

    public FontAdapter(Context context, OnFontClickListener onFontClickListener) {
        this.listener = onFontClickListener;
        ArrayList<FontPickerItem> arrayList = new ArrayList<>();
        this.items = arrayList;
        FontFamilyLoader fontFamilyLoader = new FontFamilyLoader(context, this);
        BlockCallable blockCallable = new BlockCallable(fontFamilyLoader);
        // The list starts empty, and getItemCount returns 0 until the loader has added the
        // families. The loader fills the list and notifies on the main thread, as RecyclerView needs.
        new CompletableFromCallable(blockCallable).subscribeOn(AndroidSchedulers.mainThread()).subscribe(NoOpRunnable.INSTANCE, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A loader error is only logged; the list keeps whatever rows were added before
                // it.
                Log.e("FontAdapter", "Loading the font families failed", throwable);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "mData[position]");
        FontPickerItem item = (FontPickerItem) obj;
        Intrinsics.checkNotNullParameter(item, "item");
        holder.bind(item);
        // Bind runs first, showing the row in its current state: the progress bar shows while
        // typeface is null and failed is false. Loading starts after that, and every bind of a row
        // that still has no typeface starts another load.
        if (item.typeface == null) {
            FontFamilyMatcher matcher = new FontFamilyMatcher(item, holder);
            Context context = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // failed is cleared only after bind has drawn the row, so a row that failed before
            // keeps its failed icon until the new result rebinds it.
            item.failed = false;
            if (item.fontInfo.isDownloadable()) {
                TypefaceResultAction action = new TypefaceResultAction(item, matcher);
                FontRequester requester = FontRequester.companion.getInstance();
                // Mask 28 (4 + 8 + 16) takes every default: no cancellation signal, weight 400 and
                // italic 0. With no signal, FontRequester takes its handler-thread path.
                FontRequester.requestFont$default(requester, context, item.fontInfo.getFamily(), null, 0, 0.0F, action, 28);
                return;
            }
            DefaultTypefaceAction localAction = new DefaultTypefaceAction(item, matcher);
            Intrinsics.checkNotNullParameter(localAction, "block");
            BlockCallable blockCallable = new BlockCallable(localAction);
            // Fonts that are not downloadable load after this bind, on the main thread that binds
            // the row again.
            new CompletableFromCallable(blockCallable).subscribeOn(AndroidSchedulers.mainThread()).subscribe(NoOpRunnable.INSTANCE, IgnoringConsumer.INSTANCE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself; the parent supplies
        // the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_view_font, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf\u2026view_font, parent, false)");
        return new FontViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnFontClickListener {
        void onItemClick(FontPickerItem fontPickerItem);
    }
}
