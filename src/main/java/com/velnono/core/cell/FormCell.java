package com.velnono.core.cell;

import com.velnono.core.helper.DataValidator;

import java.util.HashMap;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The instant-service order form: first name, name, room number, date and time. Each field may
 * have a DataValidator; a valid form goes to the OnSubmitFormListener as a map of field keys to
 * values.
 */
// SKELETON: Instant services movies and web radio
public class FormCell extends RecyclerCell {

    /**
     * Receives the fields of a submitted, valid form.
     */
    public interface OnSubmitFormListener {
        void submit(HashMap<String, String> map);
    }

    public FormCell() {
        super();
    }

    /**
     * Sets the validator of the field with the given key.
     */
    public void setValidator(String key, DataValidator validator) {
    }

    /**
     * Sets who receives the submitted form.
     */
    public void setListener(OnSubmitFormListener listener) {
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
    }
}
