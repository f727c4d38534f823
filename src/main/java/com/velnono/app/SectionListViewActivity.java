/*
 * onCreate maps the section's items to their names and shows them in a plain list; the caller
 * reads the picked row back in onActivityResult. Names keep the order of DataManager's list for
 * that section, so the returned index addresses that same list.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;

/**
 * Lists the items of one hotel section (PARAM_SECTION_ID) by name and returns the index picked:
 * RESULT_OK with "result" = the index as a String.
 */
public class SectionListViewActivity extends GFIActivity {

    public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = SectionListViewActivity.class.getSimpleName();
        setContentView(R.layout.section_list_view_layout);

        ArrayList<String> names = new ArrayList<>();
        // A section id with no entry gives null and an empty list; backing out then returns no
        // result.
        ArrayList<ChildrenElement> children = DataManager.getInstance().getChildrens().get(getIntent().getStringExtra(PARAM_SECTION_ID));
        if (children != null) {
            for (ChildrenElement child : children) {
                names.add(child.getName());
            }
        }

        ListView listView = (ListView) findViewById(R.id.section_list_view);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.section_list_row, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The index travels as a String the caller has to parse; the third row returns 2.
                result.putExtra("result", String.valueOf(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
