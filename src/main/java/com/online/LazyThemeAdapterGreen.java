/*
 * Feeds a list of theme models to an adapter view. Each row shows a preview image, a display name
 * of at most 12 characters plus "...", and a check mark on the theme matching selectedTheme.
 * getView reuses rows through ViewHolder tags and sets the check mark by comparing path strings.
 * It loads the preview with Picasso from a file or an asset URL, depending on fromAsset, and
 * builds the name from the file name in the path. During that work it rewrites the model's
 * packName and restores it before returning.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.myphotokeyboard.lovekeyboard.KeypadGreenUtils;
import com.lantavel.myphotokeyboard.lovekeyboard.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LazyThemeAdapterGreen extends BaseAdapter{

    private Activity activity;
    private ArrayList<OfflineKeypadThemeModelGreen> data;
    /**
     * Static, so every adapter instance shares it; each constructor overwrites it with the
     * inflater for its own activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    LinearLayout.LayoutParams param;
    int w,h;
    String selectedTheme;

    public LazyThemeAdapterGreen(Activity activity, ArrayList<OfflineKeypadThemeModelGreen> themes, String selectedTheme) {
        this.selectedTheme=selectedTheme;
        this.activity = activity;
        data= themes;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h= dm.heightPixels;

        // Fixed 160 x 168 dp row size, converted to pixels once here and applied only when a row
        // is first inflated; recycled rows keep it.
        param= new LinearLayout.LayoutParams(KeypadGreenUtils.DpToPx(activity.getApplicationContext(), 160),KeypadGreenUtils.DpToPx(activity.getApplicationContext(), 168));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    static public class ViewHolder{
        ImageView image;
        TextView name;
        ImageView ivCheckBox;
        FrameLayout frame;
        RelativeLayout mainLay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final OfflineKeypadThemeModelGreen theme=data.get(position);

        if (convertView == null)  {
            convertView = inflater.inflate(R.layout.raw_item_themes, null);
            holder = new ViewHolder();
            holder.mainLay=(RelativeLayout)convertView.findViewById(R.id.themeIts);
            holder.mainLay.setLayoutParams(param);
            holder.image=(ImageView)convertView.findViewById(R.id.btnAlbum);
            holder.ivCheckBox=(ImageView)convertView.findViewById(R.id.checkbox);
            holder.frame=(FrameLayout)convertView.findViewById(R.id.frame);
            holder.name=(TextView)convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);

        }
        else{
            holder=(ViewHolder)convertView.getTag();

        }

        // packName is cut down only for the selection test and is set back further down, so the
        // model keeps its full path.
        String tmpPkgName=theme.packName;
        String tmpSelPkg=selectedTheme;
        String name = "";

        // For paths outside the asset albums folder, the test uses the parent directory:
        // "/x/themes/wood/wood.png" becomes "/x/themes/wood", compared with selectedTheme minus
        // any asset prefix. Asset paths are compared whole against the full selectedTheme.
        if(!theme.packName.contains("file:///android_asset/albums")){
            theme.packName=theme.packName.substring(0,theme.packName.lastIndexOf("/"));
            tmpSelPkg=selectedTheme.replace("file:///android_asset/albums","");
        }

        if(theme.packName.equals(tmpSelPkg)){
            holder.ivCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheckBox.setVisibility(View.GONE);
        }

        if(!theme.fromAsset){
            // Takes the text between the last "/" and the last ".": "/x/themes/wood/wood.png"
            // gives "wood".
            name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/")+1, tmpPkgName.lastIndexOf("."));
            File f=new File(tmpPkgName);
            Picasso.with(activity).load(f).noFade().into(holder.image);

        }else{
            // Asset names start one character later, dropping the first character of the file
            // name: "acar.png" gives "car".
            name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/")+2, tmpPkgName.lastIndexOf("."));
            Picasso.with(activity).load(tmpPkgName).noFade().into(holder.image);
        }


        theme.packName = tmpPkgName;

        // Capitalises each space-separated word and appends a space after each, so "rainy day"
        // becomes "Rainy Day " with a trailing space.
        if (name.contains(" ")) {
            String arr[] = name.split(" ");
            name = "";
            for(String n : arr) {
                // Capitalises each word; an empty piece from a double space, like an empty name
                // below, is left as it is.
                if (n.length() > 0) {
                    name += n.substring(0, 1).toUpperCase() + n.substring(1,n.length());
                }
                name += " ";
            }
        } else if (name.length() > 0) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1,name.length());
        }

        // Longer names are cut to 12 characters plus "...": "Colorfull Flower " gives "Colorfull
        // Fl...".
        if (name.length() > 12) {
            holder.name.setText(name.substring(0, 12) + "...");
        } else {
            holder.name.setText(name);
        }

        return convertView;
    }
}
