/*
 * Binds a list of tone items to the rows of the main screen's list. The activity owns the list: it
 * swaps the list with updateData and pushes playback progress with updateProgressVal. Each bind
 * copies the item's name, duration, playing flag and progress into the row. A row tap goes back to
 * the activity with the row's current adapter position, while the details button starts the
 * details screen and passes it the item itself.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_MainActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_RTDtlsActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.R;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import java.util.ArrayList;

/**
 * A row per tone: its name, duration, playing mark and progress. Tapping the row hands its
 * position to the activity; the row's button opens the details screen for that tone.
 */
public class iRingtone_RTItemAdapter extends RecyclerView.Adapter<iRingtone_RTItemAdapter.ViewHolder> {

    /**
     * Typed as the main screen rather than any activity, because row taps call its onItemClicked.
     */
    private iRingtone_MainActivity activity;
    private ArrayList<iRingtone_IslamicSongsItem> arrItems;

    public iRingtone_RTItemAdapter(iRingtone_MainActivity activity, ArrayList<iRingtone_IslamicSongsItem> arrItems) {
        this.activity = activity;
        this.arrItems = arrItems;
    }

    public void updateData(ArrayList<iRingtone_IslamicSongsItem> list) {
        // The given list is kept as is, not copied, so later changes the caller makes to it show
        // on the next bind; the whole list is redrawn.
        this.arrItems = list;
        notifyDataSetChanged();
    }

    /**
     * Writes the progress into the item and redraws only that row; index must be a valid position
     * in the current list, or get throws.
     */
    public void updateProgressVal(int index, int progress) {
        arrItems.get(index).progressValue = progress;
        notifyItemChanged(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iringtone_rt_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final iRingtone_IslamicSongsItem item = arrItems.get(position);
        holder.tvName.setText(item.getName());
        holder.tvTime.setText(iRingtone_AppUtility.makeShortTimeString(activity, item.getDurationInSec()));
        // The selected flag mirrors the item's playing state and changes only when the row is
        // bound again.
        holder.itemView.setSelected(item.isPlayingState);
        holder.rtProgress.setProgress(item.progressValue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so a row that has
                // moved since it was bound still reports where it is now.
                activity.onItemClicked(holder.getAdapterPosition());
            }
        });
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, iRingtone_RTDtlsActivity.class);
                // The item bound here travels under the key "item", so it must be serializable;
                // the details screen reads it back from there.
                intent.putExtra("item", item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime;
        ProgressBar rtProgress;
        View btnDetails;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            rtProgress = itemView.findViewById(R.id.rtProgress);
            btnDetails = itemView.findViewById(R.id.btnDetails);
        }
    }
}
