/*
 * Groupie data-binding list item that shows one page bitmap and, depending on its TYPE, an edit or
 * a delete button, with both buttons routed to one shared click callback along with the item
 * itself. A watermark image is shown when the model is locked. FLOOR_PLAN and WALLS entries get an
 * edit button, FLOOR_PLAN_ADDED, WALLS_ADDED and THREED get a delete button, and the other types
 * get neither. A 3D file can be attached to the item later through its setter.
 */
package com.alreno.arplan.pdf.recyclerview.view_models;

import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.databinding.PdfSimpleImageItemBinding;
import com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel;
import com.xwray.groupie.databinding.BindableItem;

import java.io.File;

public class PDFSimpleImageItem extends BindableItem<PdfSimpleImageItemBinding>{

    //---enums---//
    TYPE type;
    public enum TYPE {

        JUST_IMAGE,
        PHOTO,
        FLOOR_PLAN,
        CONTENT_PAGE,

        WALLS,
        THREED,
        FLOOR_PLAN_ADDED,
        WALLS_ADDED;

    }
    //---end---//

    //--fields--//
    private final PDFSimpleImageModel imageModel;

    private File threed_file;

    private final OnBtnClickListener clickListener;
    //---end---//

    public interface OnBtnClickListener{
        void onClick(View btn, PDFSimpleImageItem item);
    }

    //===methods====//
    public PDFSimpleImageItem(PDFSimpleImageModel imageModel, TYPE type, OnBtnClickListener clickListener) {
        this.imageModel = imageModel;
        this.type = type;
        this.clickListener = clickListener;
    }

    /**
     * True only for FLOOR_PLAN_ADDED and WALLS_ADDED; THREED is not counted even though bind also
     * gives it a delete button.
     */
    public static boolean isAddType(TYPE type){
        return type == TYPE.WALLS_ADDED || type == TYPE.FLOOR_PLAN_ADDED;
    }

    @Override
    public void bind(PdfSimpleImageItemBinding binding, int position) {
        binding.imageIv.setImageBitmap(imageModel.getBmp());

        // Both buttons are hidden first, so a recycled view never keeps a button from an item of
        // another type.
        binding.editBtn.setVisibility(View.INVISIBLE);
        binding.deleteBtn.setVisibility(View.INVISIBLE);

        if(getModel().isLocked())
            binding.watermarksIv.setVisibility(View.VISIBLE);
        else
            binding.watermarksIv.setVisibility(View.INVISIBLE);


        if(type==TYPE.FLOOR_PLAN || type==TYPE.WALLS){
            binding.editBtn.setVisibility(View.VISIBLE);
            // The callback receives the tapped button view, so one listener can tell an edit tap
            // from a delete tap by the view.
            binding.editBtn.setOnClickListener(v->{
                clickListener.onClick(v, this);
            });
        }else if(type==TYPE.FLOOR_PLAN_ADDED || type==TYPE.WALLS_ADDED || type==TYPE.THREED){
            binding.deleteBtn.setVisibility(View.VISIBLE);
            binding.deleteBtn.setOnClickListener(v->{
                clickListener.onClick(v, this);
            });
        }
    }

    /**
     * Reads only its argument, not this item's type: getAddType(WALLS) gives WALLS_ADDED,
     * getAddType(FLOOR_PLAN) gives FLOOR_PLAN_ADDED, and any other value, such as PHOTO, is
     * returned unchanged.
     */
    public TYPE getAddType(TYPE type) {
        if(type == TYPE.FLOOR_PLAN)
            return TYPE.FLOOR_PLAN_ADDED;
        else if(type == TYPE.WALLS)
            return TYPE.WALLS_ADDED;
        return type;
    }

    @Override
    public int getLayout() {
        return R.layout.pdf_simple_image_item;
    }

    public PDFSimpleImageModel getModel() {
        return imageModel;
    }
    public File getThreed_file(){return threed_file;}
    public TYPE getType(){return type;}
    public void setThreed_file(File threed_file) {
        this.threed_file = threed_file;
    }

}
