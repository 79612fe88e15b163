/*
 * Lists awards by name and opens the awardsDetails activity for a tapped row, passing that row's
 * fields in a Bundle. The row maps supply both the shown name and the extras.
 */
package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.osmanmir.awardsDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class AwardPageAdapter extends RecyclerView.Adapter<AwardPageAdapter.MyViewHolder> {

    Context context;
    /**
     * Shares its name with the imported activity class; awardsDetails.class below names that
     * class, and every other use refers to this list.
     */
    ArrayList<HashMap<String,String>> awardsDetails;
    LayoutInflater inflater;

    public AwardPageAdapter(Context context,ArrayList<HashMap<String,String>> awardsDetails)  {

        this.context = context;
        this.awardsDetails = awardsDetails;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistawards, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only "AwardName" is shown here; the other keys are read only when the row is tapped.
        holder.lblAwardsName.setText(awardsDetails.get(position).get("AwardName"));
    }

    @Override
    public int getItemCount() {
        return awardsDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView lblAwardsName;

        public MyViewHolder(View itemView) {
            super(itemView);

            lblAwardsName = (TextView) itemView.findViewById(R.id.lblawardsname);

            // The whole row view takes taps.
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            Intent i = new Intent(context, awardsDetails.class);
            Bundle bundle = new Bundle();
            // The header text is the same for every award.
            bundle.putString("Header", "Awards Details");
            bundle.putString("awardsName", awardsDetails.get(getPosition()).get("AwardName"));
            bundle.putString("awardsDate", awardsDetails.get(getPosition()).get("AwardDate"));
            // "AwardVanue" must match the key spelling in the row maps; a missing key makes
            // HashMap.get return null, which is what gets passed.
            bundle.putString("awardsVanue", awardsDetails.get(getPosition()).get("AwardVanue"));
            bundle.putString("awardsDesc", awardsDetails.get(getPosition()).get("AwardDesc"));
            bundle.putString("awardsPhoto", awardsDetails.get(getPosition()).get("AwardPhoto"));
            i.putExtras(bundle);
            context.startActivity(i);

        }
    }
}
