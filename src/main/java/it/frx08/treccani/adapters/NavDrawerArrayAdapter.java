/*
 * Supplies navigation drawer rows from a string array. Each row shows its menu text and an icon
 * chosen by its position, and views are reused through a MenuViewHolder kept in the view tag.
 */
package it.frx08.treccani.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.frx08.treccani.giunti.R;

public class NavDrawerArrayAdapter extends ArrayAdapter<String>{

	private Context context;
	private String[] menu;

	public NavDrawerArrayAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);

		menu = objects;
		this.context = context;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent){
		MenuViewHolder viewHolder;
		if(v==null){

			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.drawer_list_item, parent, false);

			viewHolder = new MenuViewHolder();
			viewHolder.img = (ImageView)v.findViewById(R.id.img_menu);
			viewHolder.txtMenu = (TextView)v.findViewById(R.id.txt_menu);
			v.setTag(viewHolder);
		}
		else viewHolder = (MenuViewHolder)v.getTag();

		//imposto la stringa
		viewHolder.txtMenu.setText(menu[position]);

		//icona in base alla posizione della voce di menu
		if(position == 0){
			// Icons are tied to the order of the menu array: position 0 home, 1 lista, 2 gallery,
			// 3 approfondimenti, 4 cronologia and 5 preferiti. From position 6 on no icon is set,
			// so a recycled row keeps its old one.
			viewHolder.img.setImageResource(R.drawable.home);

		}else if(position == 1){
			viewHolder.img.setImageResource(R.drawable.lista);

		}else if(position == 2){
			viewHolder.img.setImageResource(R.drawable.gallery);

		}else if(position == 3){
			viewHolder.img.setImageResource(R.drawable.approfondimenti);

		}else if(position == 4){
			viewHolder.img.setImageResource(R.drawable.cronologia);

		}else if(position == 5){
			viewHolder.img.setImageResource(R.drawable.preferiti);
		}

		// The scale type is set on every call, so new and recycled rows alike draw the icon
		// unscaled and centred.
		viewHolder.img.setScaleType(ImageView.ScaleType.CENTER);
		return v;
	}

	static class MenuViewHolder{

		ImageView img;
		TextView txtMenu;
	}
}
