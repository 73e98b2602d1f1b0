/*
 * Grid adapter over a list of ChainAnswer. Each cell is a plain TextView built in code, sized by
 * setItemWH and showing the character. A cell whose isVisible is false is set INVISIBLE, so it
 * keeps its space, and disabled. update swaps the list and redraws.
 */
package com.brinotia.game.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.game.R;
import com.brinotia.game.common.model.ChainAnswer;

import java.util.List;

/**
 * The characters on offer below a board; a used one keeps its cell but is hidden, so positions
 * stay where they are.
 */
public class AnswerAdapter extends BaseAdapter {
    private final Context context;
    private List<ChainAnswer> answers;
    /**
     * Both sizes stay WRAP_CONTENT until setItemWH is called.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AnswerAdapter(Context context, List<ChainAnswer> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void update(List<ChainAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public void setItemWH(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A hidden character can't be clicked, so it can't be taken twice.
        return answers.get(position).isVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates TextViews. Styling is applied once
        // at creation, while size, text and visibility are set on every bind because a recycled
        // cell keeps its old values.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(context.getResources().getColor(R.color.theme_color_answer_text));
            cell.setBackgroundResource(R.drawable.bg_question_option);
        }
        // Applied on each bind so that a later setItemWH also reaches recycled cells.
        cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        ChainAnswer answer = answers.get(position);
        cell.setText(answer.text);
        cell.setVisibility(answer.isVisible ? View.VISIBLE : View.INVISIBLE);
        return cell;
    }
}
