/*
 * Lists directory entries as rows with a title and a body. Tapping a row opens ContactActivity
 * with that entry's title. The first character of each title feeds both the scrollbar letter
 * indicator and the sticky section headers. The activity sorts the list by title ignoring case, so
 * rows with the same first letter sit together under one upper-case header.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.andexert.library.RippleView;
import com.velnono.R;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.model.ChildrenElement;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;

public class InRoomDirectoryAdapter extends RecyclerView.Adapter<InRoomDirectoryAdapter.ViewHolder> implements INameableAdapter, StickyHeaderAdapter<InRoomDirectoryAdapter.HeaderHolder> {

    private static final String TAG = InRoomDirectoryAdapter.class.getName();
    /**
     * Can be null; getItemCount then reports 0, so no row, header or letter is asked for.
     */
    private ArrayList<ChildrenElement> directoryItems;

    public InRoomDirectoryAdapter(ArrayList<ChildrenElement> directoryItems) {
        super();
        this.directoryItems = directoryItems;
    }

    @Override
    public InRoomDirectoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_room_directory_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener is reset on every bind because holders are recycled; it captures this
        // position's item, so a reused holder opens the right entry.
        final ChildrenElement item = directoryItems.get(position);
        holder.title.setText(item.getDirectoryHotelTitle());
        holder.description.setText(item.getDirectoryHotelBody());
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ContactActivity.class);
                intent.putExtra("title", item.getDirectoryHotelTitle());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return directoryItems != null ? directoryItems.size() : 0;
    }

    /**
     * Takes the first character of the title as it is written, so each row's title must be
     * non-empty.
     */
    @Override
    public Character getCharacterForElement(int element) {
        return directoryItems.get(element).getDirectoryHotelTitle().charAt(0);
    }

    /**
     * Rows sharing a first character, whatever its case, share a header, which displays as "A"
     * for both "a" and "A".
     */
    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the upper-cased letter. For example, "bar" and
        // "Bath" both give 'B', which is 66.
        return Character.toUpperCase(getCharacterForElement(position));
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.in_room_directory_header, parent, false);
        // The header layout's root view is the TextView itself, so the inflated view is cast
        // directly instead of being looked up by id.
        return new HeaderHolder((TextView) view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The same upper-casing as getHeaderId, so the label matches the group: a title starting
        // with "b" shows "B".
        viewholder.header.setText(String.valueOf(getCharacterForElement(position)).toUpperCase());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RippleView ripple;
        public TextView title;
        public TextView description;

        public ViewHolder(View v) {
            super(v);
            ripple = (RippleView) v.findViewById(R.id.ripple_item);
            title = (TextView) v.findViewById(R.id.directory_item_title);
            description = (TextView) v.findViewById(R.id.directory_item_description);
        }
    }

    /**
     * Holds only the header TextView, which is also the holder's item view.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(TextView itemView) {
            super(itemView);
            header = itemView;
        }

    }

}
