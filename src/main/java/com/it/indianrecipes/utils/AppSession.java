/*
 * Stores recipe lists as Gson JSON strings in SharedPreferences. Favorites go under the key
 * "favorite", and other lists go under keys the caller chooses, all in the PREFS_NAME file; a
 * separate PREFS_NAME1 file holds one "Add" string. getFavRecipe parses the stored favorites into
 * the shared favList field. setFavRecipe reloads, appends and rewrites the whole list, then
 * refreshes favList. removeFromfavorites edits favList in place and writes it back, so it acts on
 * whatever favList held after the last load.
 */
package com.it.indianrecipes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.indianrecipes.dto.RecipeDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppSession {

    ArrayList<RecipeDTO> arrayList = new ArrayList<RecipeDTO>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private static final String PREFS_NAME = "com.it.recipes8";
    private static final String PREFS_NAME1 = "com.it.recipes81";
    String myjson = "";
    int flag = 0;
    List<RecipeDTO> favList = new ArrayList<RecipeDTO>();

    public AppSession(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME,0);
        sharedPref = context.getSharedPreferences(PREFS_NAME1, 0);
        // This instance-wide editor is used only by setAdd; the other writers create their own
        // editors on sharedPreferences.
        editor = sharedPref.edit();
    }

    private int record = 0;

    /**
     * Replaces favList with a freshly parsed list when "favorite" is non-empty; if the value is
     * missing or "", it returns the previous favList unchanged, which is empty on a new instance.
     */
    public List<RecipeDTO> getFavRecipe() {
        record = 1;
        String favoriteJson = sharedPreferences.getString("favorite", "");
        Log.e("this is url for parsing ==============================> ", favoriteJson);

        Gson gson = new Gson();
        Type listType = new TypeToken<List<RecipeDTO>>() {
        }.getType();
        if (!favoriteJson.equals("")) {
            favList = gson.fromJson(favoriteJson, listType);
        }
        return favList;
    }

    /**
     * Loads the stored favorites into arrayList, appends dto unless the loop finds a match, and
     * writes the whole list back under "favorite". Matches compare getRecipeName values.
     */
    public void setFavRecipe(RecipeDTO dto) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // arrayList is a field kept across calls, so it is cleared first so that earlier entries
        // are not duplicated.
        arrayList.clear();
        flag = 0;
        // When the key is missing, the " " default is not empty, so the branch still runs;
        // getFavRecipe then reads "" and returns the current favList.
        if (!sharedPreferences.getString("favorite", " ").isEmpty()) {
            arrayList.addAll(getFavRecipe());
        }

        Log.e("now favlist will be added", "=================>");
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getRecipeName().equals(dto.getRecipeName())){

                flag = 1;
                break;
            }
        }

        if (flag == 0) {
            arrayList.add(dto);
            Log.e("data add in arrayList=========>", "==========================>");
        }
        Log.e("appSessoin arrayList=============>", "" + arrayList.size());

        Gson gson = new Gson();
        // Serializes the whole list; for example, two stored recipes plus a new dto give a
        // three-element JSON array.
        myjson = gson.toJson(arrayList);
        editor.putString("favorite", myjson);

        editor.commit();
        Log.e("this is the sharedPrefrence url", myjson);
        // Re-reads the JSON just written, so that favList matches storage for a later
        // removeFromfavorites.
        getFavRecipe();

    }


    /**
     * Matches by getRecipeName against favList as last loaded, not against storage, and writes
     * favList back on every pass of the loop; if favList is empty, nothing is written.
     */
    public void removeFromfavorites(RecipeDTO dto) {
        for (int i = 0; i < favList.size(); i++) {
            if (dto.getRecipeName().equals(favList.get(i).getRecipeName())) {
                favList.remove(i);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();

            myjson = gson.toJson(favList);
            editor.putString("favorite", myjson);
            editor.commit();
        }

    }

    /**
     * Returns an empty list when the key recipetype is absent or empty; otherwise it returns the
     * list parsed from JSON.
     */
    public List<RecipeDTO> getRecipes(String recipetype) {
        ArrayList<RecipeDTO> arrayList = new ArrayList<RecipeDTO>();
        String recipe = sharedPreferences.getString(recipetype, "");
        if (recipe.length() != 0) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<RecipeDTO>>() {
            }.getType();
            arrayList = gson.fromJson(recipe, listType);
        }
        return arrayList;
    }

    /**
     * Overwrites the value under name with the list's JSON; getRecipes reads it back with the same
     * key.
     */
    public void setRecipes(List<RecipeDTO> arrayList, String name) {
        Log.i("this is my arrayList size++++++++++++++++", arrayList.size() + "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(name, gson.toJson(arrayList));
        editor.commit();
    }

    public String getAdd() {
        // Returns null when no "Add" value has been saved; this value lives in the PREFS_NAME1
        // file, apart from the recipes.
        return sharedPref.getString("Add", null);
    }

    public void setAdd(String input) {
        Log.e(this.getClass().getName(), "save==============================");
        editor.putString("Add", input);
        editor.commit();
    }
}
