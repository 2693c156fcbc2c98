/*
 * Shows image paths as thumbnails and drives a select mode kept in the activity's static
 * selected_pos_list. With nothing selected, a tap opens the viewer for that image and finishes the
 * host activity. A long press adds a position and notifies the activity; later taps add more, and
 * a row's select button removes its position. The context must be an eaz_MyCreation_Activity,
 * since it is cast to one.
 */
package com.cydevia.changeyecolor.Adapt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydevia.changeyecolor.Activity.eaz_CreationViewer_Activity;
import com.cydevia.changeyecolor.Activity.eaz_MyCreation_Activity;
import com.cydevia.changeyecolor.R;

import java.util.ArrayList;

public class eaz_OpenMyCreationAdapter extends RecyclerView.Adapter<eaz_OpenMyCreationAdapter.MyViewHolder> {

    private ArrayList<String> allImageList = new ArrayList<>();
    public ArrayList<String> selectImageList = new ArrayList<>();
    eaz_MyCreation_Activity creation;
    private Context context;
    private LayoutInflater inflater;
    int pos = 0;

    public eaz_OpenMyCreationAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allImageList = imageList;
        // Both fields refer to the same list passed in, so a change through one shows in the other
        // and in the caller's list.
        selectImageList=imageList;
        Log.d("tag", "adapter this.allImageList :: " + this.allImageList.size());
        setHasStableIds(true);


    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, the id is the position itself, so it follows the slot and not the
        // image in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only for the position it was
        // made for.
        return position;

    }

    @Override
    public int getItemCount() {
        return allImageList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Glide loads the file path into the thumbnail asynchronously.
        Glide.with(context).load(allImageList.get(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection means normal mode: the viewer gets the path, the position as
                // id, and isFromMain set to true.
                if (eaz_MyCreation_Activity.selected_pos_list.size() == 0) {
                    Intent viewerIntent = new Intent(context, eaz_CreationViewer_Activity.class);
                    viewerIntent.putExtra("img_path", allImageList.get(position));
                    viewerIntent.putExtra("id", position);
                    viewerIntent.putExtra("isFromMain", true);
                    v.getContext().startActivity(viewerIntent);
                    ((eaz_MyCreation_Activity) context).finish();

                } else {

                    holder.imgbtn_select.setVisibility(View.VISIBLE);
                    // A tap adds the position even if it is already present, so the list can hold
                    // copies; the select button's handler removes every copy.
                    eaz_MyCreation_Activity.selected_pos_list.add(Integer.valueOf(position));
                }

            }
        });


        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.imgbtn_select.setVisibility(View.GONE);

                // Removes every copy of this position. The i-- keeps the index on the element that
                // shifted into the removed slot.
                for (int i = 0; i < eaz_MyCreation_Activity.selected_pos_list.size(); i++) {
                    if (position == eaz_MyCreation_Activity.selected_pos_list.get(i)) {
                        eaz_MyCreation_Activity.selected_pos_list.remove(i);
                        i--;

                    }
                }


                notifyDataSetChanged();


                // The activity's manageDeselect is called only once the list has become empty.
                if (eaz_MyCreation_Activity.selected_pos_list.size() == 0) {
                    ((eaz_MyCreation_Activity) context).manageDeselect();

                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always adds the position. Returning true consumes the event, so no
                // click follows it.
                eaz_MyCreation_Activity.selected_pos_list.add(position);
                holder.imgbtn_select.setVisibility(View.VISIBLE);
                ((eaz_MyCreation_Activity) context).itemLongPress(position);

                return true;
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_gallery_adapter, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageButton imgbtn_select;
        public View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            imageView = itemView.findViewById(R.id.gallery_image_preview_item);
            imgbtn_select = itemView.findViewById(R.id.imgbtn_select);


        }


    }


}
