/*
 * Binds a list of ranking rows to cards in a RecyclerView: onCreateViewHolder inflates the row
 * layout and caches its views in a TournamentCard, and onBindViewHolder fills them from infos at
 * the bound position. Each bind loads the flag from assets and shows a picture only for ranks 1 to
 * 3 when no search is active. It also wires the explore and share buttons and slides a row in the
 * first time it appears past the furthest position seen. Callers steer later binds through
 * setters: the expand listener must be set before any explore click, and setWinnerPics,
 * setSearched and setmCurrentPosition change what the next binds show.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter {
    private static int cardcounter = 0;
    String TAG = "############### RECYCLER";
    /**
     * Pictures keyed by WKFID. This stays null until setWinnerPics runs, and until then every
     * top-three card shows the default icon.
     */
    private HashMap<String, Bitmap> WinnerPics;
    /**
     * When true, every card hides its picture, whatever its rank.
     */
    private Boolean searched = false;
    private Context appContext;
    /**
     * Highest position animated so far. Starting at -1 lets the bind at position 0 animate. Only
     * rows past it slide in, so scrolling back up shows no animation.
     */
    private int mCurrentPosition = -1;
    private RecyclerView mRecyclerView;
    List<TournamentInfoSmall> infos;
    ExpandClickListener expListener;
    /**
     * Default picture, decoded once here and reused by every card that has no winner picture.
     */
    Bitmap UserIco;

    public RecyclerAdapter(List<TournamentInfoSmall> myData, RecyclerView recyclerView, Context context) {
        this.infos = myData;
        this.mRecyclerView = recyclerView;
        this.appContext = context;

        UserIco = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.user);


    }

    /**
     * Holds the views of one row so binding skips findViewById; WKFID and photo_link carry the
     * bound row's data to whoever receives the card in the explore listener.
     */
    public class TournamentCard extends RecyclerView.ViewHolder {
        public TextView competitor_name, rank, country, total_points,rank2;
        public ImageView profile_picture;
        public ImageView flag;
        public View mainView;
        public Button share, explore;
        String photo_link;
        String WKFID = "";

        public TournamentCard(View view) {
            super(view);
            mainView = view;
        }
    }

    public interface ExpandClickListener{
        void buttonClicked(TournamentCard TourCard);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ranked, parent, false);
        TextView competitor_name = (TextView) row.findViewById(R.id.competitor_name_txt);
        TextView rank = (TextView) row.findViewById(R.id.rank_txt);
        TextView country = (TextView) row.findViewById(R.id.country_txt);
        TextView total_points = (TextView) row.findViewById(R.id.total_points_txt);
        ImageView profile_picture = (ImageView) row.findViewById(R.id.profile_picture);
        ImageView flag = (ImageView) row.findViewById(R.id.flag_picture);
        Button share = (Button) row.findViewById(R.id.share_btn);
        Button explore = (Button) row.findViewById(R.id.explore_btn);
        TextView rank2 = (TextView) row.findViewById(R.id.rank_txt_2);
        TournamentCard holder = new TournamentCard(row);
        holder.competitor_name = competitor_name;
        holder.rank = rank;
        holder.country = country;
        holder.total_points = total_points;
        holder.profile_picture = profile_picture;
        holder.flag = flag;
        holder.share = share;
        holder.explore = explore;
        holder.rank2=rank2;
        return holder;
    }

    private void setupShare(Button share) {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                TournamentInfoSmall inPointer = infos.get(mRecyclerView.getId());
                String ShareString = inPointer.competitor_name + "\r\n" + "Rank: " + inPointer.rank + "\r\n" + "Country: " + inPointer.country + "\r\n" + "Total Points: " + inPointer.total_points;
                String url = "www.rankingapp.example";
                invokeShare(appContext, url, url, ShareString);
            }
        };
        share.setOnClickListener(listener);
    }

    public void nativeShare() {
        String shareUrl = "www.rankingapp.example";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "this is a test" + shareUrl);


        // See if official Facebook app is found
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = appContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // As fallback, launch sharer.php in a browser
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        appContext.startActivity(intent);

    }

    /**
     * Opens the system chooser for a plain-text send. The subject is also put in front of the
     * text, followed by a space, a line break and a blank line.
     */
    public void invokeShare(Context activity, String subject, String title, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject + " \r\n\n" + text);
        shareIntent.putExtra("com.facebook.platform.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TournamentCard holders.
        final TournamentCard holderCard = (TournamentCard) holder;
        holderCard.competitor_name.setText(infos.get(position).competitor_name);
        holderCard.rank.setText(infos.get(position).rank);
        holderCard.country.setText(infos.get(position).country);
        holderCard.total_points.setText(infos.get(position).total_points);
        holderCard.WKFID = infos.get(position).WKFID;
        holderCard.photo_link = infos.get(position).photo_link;
        // rank2 shows rank_number, while rank shows the rank text that SetPicture later parses.
        holderCard.rank2.setText(infos.get(position).getRank_number());

        FindFlag(holderCard, infos.get(position).getCountryCode());

        // Must run after rank is set above, because SetPicture reads the rank from the view, not
        // from infos.
        SetPicture(holderCard, position);

        // Listeners are set again on every bind so a recycled card acts on its current row.
        ExploreButtonClick(holderCard);

        ShareButtonClick(holderCard);





        // With mCurrentPosition at 4, binding position 5 animates and moves it to 5, while binding
        // 3 on the way back does not.
        if (position > mCurrentPosition) {
            int currentAnim = R.animator.slide_down_up;
            SetAnimation(holderCard.mainView, currentAnim);
            mCurrentPosition = position;
        }

    }

    /**
     * Loads the flag from assets by lower-cased code: "AUT" becomes WKF-Flags/aut.png. If the
     * asset is missing, the IOException is logged and the flag view is emptied, so a recycled card
     * shows no other row's flag.
     */
    private void FindFlag(TournamentCard holderCard, String countryCode) {

        try {
            String lower = countryCode.toLowerCase();
            InputStream flag = appContext.getResources().getAssets().open("WKF-Flags/" + lower + ".png");
            Drawable d = Drawable.createFromStream(flag, null);
            flag.close();
            holderCard.flag.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
            holderCard.flag.setImageDrawable(null);
        }
    }

    /**
     * Reads the rank from the card's rank view and keeps the part before the first dot, so "2."
     * gives 2. If that part is not an integer, this throws NumberFormatException. The top three
     * show the winner picture or the default icon. Every other row hides the view but still sets
     * the icon, so a recycled card drops a previous winner's picture.
     */
    private void SetPicture(TournamentCard holderCard, int position) {
        String[] arr = holderCard.rank.getText().toString().split("\\.");
        int ranked = Integer.parseInt(arr[0]);
        Log.d(TAG," THE POSITION IS: "+position +"   ranked: "+ranked+"   fighter: "+infos.get(position).competitor_name);
        if (ranked <= 3 && !searched) {
            holderCard.profile_picture.setVisibility(View.VISIBLE);
             if(WinnerPics!=null &&  WinnerPics.containsKey(infos.get(position).WKFID) ) //there are pictures
            {
                holderCard.profile_picture.setImageBitmap(WinnerPics.get(infos.get(position).WKFID));
            }
            else
            {
                holderCard.profile_picture.setImageBitmap(UserIco);
            }
        } else {
                holderCard.profile_picture.setVisibility(View.INVISIBLE);
                holderCard.profile_picture.setImageBitmap(UserIco);
            }
    }

    /**
     * expListener must be set through setOnExpandClickListener before a click, or the click throws
     * NullPointerException. The listener gets the whole card, including its WKFID and photo_link.
     */
    private void ExploreButtonClick(final TournamentCard holderCard) {
        holderCard.explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Clicked","Explore");
                expListener.buttonClicked(holderCard);
            }
        });
    }

    private void ShareButtonClick(final TournamentCard holderCard) {
        holderCard.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG,"Share Clicked");
                // Shares what the card shows at click time: the name, "Rank: " and the rank, and
                // "Country: " and the country on separate lines, then the points with no label.
                String ShareString = holderCard.competitor_name.getText() + "\r\n" + "Rank: " + holderCard.rank.getText() + "\r\n" + "Country: " + holderCard.country.getText() + "\r\n" + holderCard.total_points.getText();
                String url = "www.rankingapp.example";
                invokeShare(appContext, url, url, ShareString);
            }
        });
    }

    private void SetAnimation(View view, int currentAnim) {
        Animation anim = AnimationUtils.loadAnimation(appContext, currentAnim);
        view.startAnimation(anim);
    }

    public void setOnExpandClickListener(ExpandClickListener exp)
    {
        expListener = exp;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setWinnerPics(HashMap<String, Bitmap> winnerPics) {
        this.WinnerPics = winnerPics;
    }

    public void setSearched(Boolean searched) {
        this.searched = searched;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to call a notify
     * method for the change to show.
     */
    public void setInfos(List<TournamentInfoSmall> infos) {
        this.infos = infos;
    }

    /**
     * Clears the list object itself, so the list the caller handed in is emptied too.
     */
    public void clearInfos() {
        this.infos.clear();
    }

    /**
     * Setting -1 makes rows animate again from the top on the next binds.
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }
}
