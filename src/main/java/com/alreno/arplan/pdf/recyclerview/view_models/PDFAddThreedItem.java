/*
 * Groupie data-binding list item that shows the pdf_add_threed_item layout and, when its root view
 * is tapped, passes itself to the callback given at construction.
 */
package com.alreno.arplan.pdf.recyclerview.view_models;

import com.alreno.arplan.R;
import com.alreno.arplan.databinding.PdfAddThreedItemBinding;
import com.alreno.arplan.pdf.recyclerview.models.PDFAddThreedModel;
import com.xwray.groupie.databinding.BindableItem;

public class PDFAddThreedItem extends BindableItem<PdfAddThreedItemBinding> {

    private final PDFAddThreedModel addThreedModel;
    private final addThreedBtnCallback click_listener;

    public PDFAddThreedItem(PDFAddThreedModel addThreedModel, addThreedBtnCallback click_listener){
        this.addThreedModel = addThreedModel;
        this.click_listener = click_listener;
    }

    @Override
    public void bind(PdfAddThreedItemBinding binding, int position) {

        // The listener is set again on every bind, so a recycled view reports whichever item it
        // was last bound to.
        binding.getRoot().setOnClickListener(v->{
            click_listener.onAdded(this);
        });
    }

    @Override
    public int getLayout() {
        return R.layout.pdf_add_threed_item;
    }

    /**
     * Implemented by the list owner to learn which add item was tapped.
     */
    public interface addThreedBtnCallback{
        void onAdded(PDFAddThreedItem pdfAddThreedItem);
    }
}
