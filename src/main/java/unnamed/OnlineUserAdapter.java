/*
 * Lists online users by name and loads each avatar from the Facebook Graph picture endpoint for
 * the user's Facebook id, asking for a width of 300. Holders are created from one row layout and
 * filled by position at bind time.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.whatsong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OnlineUserAdapter extends RecyclerView.Adapter {
    private ArrayList<UserAccount> users;
    private View rowView;

    public OnlineUserAdapter(ArrayList<UserAccount> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public OnlineUserHolder createOnlineHolder(ViewGroup parent, int viewType) {
        // rowView is replaced on each inflate and ends up holding only the newest row.
        rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_online, parent, false);

        return new OnlineUserHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOnlineHolder((OnlineUserHolder) holder, position);
    }

    public void bindOnlineHolder(OnlineUserHolder holder, int position) {
        holder.nameView.setText(users.get(position).getName());
        // Glide takes its context from rowView, the most recently inflated row. Binding always
        // follows at least one createOnlineHolder, so rowView is set by then, and all rows are
        // inflated from the same parent's context.
        Glide.with(rowView.getContext()).load("https://graph.facebook.com/" +
                users.get(position).getFacebookId() + "/picture?width=300")
                .into(holder.avatarView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOnlineHolder(parent, viewType);
    }

    class OnlineUserHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView avatarView;
        OnlineUserHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.textViewName);
            avatarView = (ImageView) view.findViewById(R.id.imageViewAvatar);
        }
    }


}
