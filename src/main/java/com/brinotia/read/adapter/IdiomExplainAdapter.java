/*
 * Lists idioms with their explanations and shows a letter heading above the first row of each
 * letter. update turns the letter-to-1-based-row map into a 0-based row-to-letter map. getView
 * looks up each position in that map, so a recycled row hides the heading when its position starts
 * no letter.
 */
package com.brinotia.read.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语查询结果：成语及解释，每个字母的第一条上显示该字母。
 */
public class IdiomExplainAdapter extends BaseAdapter {
    private final Activity activity;
    private List<IdiomInfo> list;
    /**
     * 行号 → 从这一行开始的字母
     */
    private final Map<Integer, String> letters = new HashMap<>();

    public IdiomExplainAdapter(Activity activity, List<IdiomInfo> list, Map<String, Integer> alphaIndexer) {
        this.activity = activity;
        // The constructor goes through update, so the initial data and later data build letters
        // the same way.
        update(list, alphaIndexer);
    }

    /**
     * alphaIndexer holds each letter with the 1-based row of its first idiom.
     */
    public void update(List<IdiomInfo> list, Map<String, Integer> alphaIndexer) {
        this.list = list;
        letters.clear();
        // A null indexer leaves the map empty, so no row shows a heading.
        if (alphaIndexer != null) {
            for (Map.Entry<String, Integer> entry : alphaIndexer.entrySet()) {
                // Shifts 1-based rows to 0-based: for example, {"B": 3} makes row 2 show B. If two
                // letters give the same row, only one of them is kept.
                letters.put(entry.getValue() - 1, entry.getKey());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_idiom_explain_item, parent, false);
        }
        IdiomInfo idiomInfo = list.get(position);
        TextView tvLetter = convertView.findViewById(R.id.tv_idiom_letter);
        String letter = letters.get(position);
        // Visibility is set in both directions because convertView may come from a row that had a
        // heading.
        tvLetter.setVisibility(letter == null ? View.GONE : View.VISIBLE);
        tvLetter.setText(letter);
        ((TextView) convertView.findViewById(R.id.tv_idiom_word)).setText(idiomInfo.getIdiom());
        ((TextView) convertView.findViewById(R.id.tv_idiom_explain)).setText(idiomInfo.getExplain());
        return convertView;
    }
}
