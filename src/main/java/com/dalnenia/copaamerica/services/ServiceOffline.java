/*
 * Persists app data in SharedPreferences so screens can work without the network, using three
 * encodings. org.json objects and arrays, and single Favorite or Country objects via Gson, are
 * stored as JSON text. User and lists of Favorite or DateChampionship are stored as Base64 of
 * Java-serialized bytes. Incident ids are stored as a comma-joined string. Each save has a
 * matching load that must use the same file and key, and each load returns null for a missing or
 * unreadable entry. User data lives in the "user" file; the other typed helpers share the TAG
 * file, so their keys must not collide.
 */
package com.dalnenia.copaamerica.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.dalnenia.copaamerica.model.Country;
import com.dalnenia.copaamerica.model.DateChampionship;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceOffline {

	/**
	 * Key names for stored entries; the value passed as nameMethod selects which entry a save or
	 * load touches.
	 */
	public final static String METHOD_ALLCOUNTRY = "allcountry";
	public final static String METHOD_COUNTRY_LIST = "country-list";
	public final static String METHOD_COUNTRY = "country";
	public final static String METHOD_TEAMS_2 = "teams2";
	public final static String METHOD_TEAMS = "teams";
	public final static String METHOD_INCIDENTS = "incidents";
	public final static String METHOD_USER = "user";
    public final static String METHOD_FOLLOW_TEAM = "follow";
    public final static String METHOD_FAVORITE_TEAM = "favorite";
    public final static String METHOD_FILTERS_MENU = "filters";

	
	/**
	 * Preferences file shared by teams, follows, favorites, incidents, filters and country. Each
	 * key in it holds exactly one encoding.
	 */
	public final static String TAG = "copa.america";
	/**
	 * Separate preferences file used only by saveUser and loadUser.
	 */
	public final static String TAG_USER = "user";
	
	/**
	 * Almacena un metodo de forma offline en JSONObject
	 * El parametro nameMethod indica el metodo al cual pertenece la información
	 * */
    public static void saveMethod(Context context, String nameTag, String nameMethod, JSONObject jsonObject) {
    	String json = jsonObject.toString();
		try {
			SharedPreferences settings = context.getSharedPreferences(nameTag, Context.MODE_PRIVATE);
			// commit writes to disk synchronously on the calling thread. Its boolean result is
			// discarded, so a failed write goes unreported.
			settings.edit().putString(nameMethod, json).commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error saveMethod Object", e.getMessage());
		}		
	}    
	
	/**
	 * Obtiene un Objeto JSONObject
	 * */
    public static JSONObject getMethodObject(Context context, String nameTag, String nameMethod) {
    	JSONObject methodData;
    	String json = null;
		try {
			SharedPreferences settings = context.getSharedPreferences(nameTag, Context.MODE_PRIVATE);
			// A missing key gives null here, and building a JSONObject from null throws. As a
			// result, absent and malformed entries both return null.
			json = settings.getString(nameMethod, null);
			methodData = new JSONObject(json);
			return methodData;
		} catch (Exception e) {
			e.printStackTrace();
			methodData = null;
		}
		return methodData;
	}
    
    /**
	 * Almacena un metodo de forma offline en JSONArray
	 * El parametro nameMethod indica el metodo al cual pertenece la información
	 * */
    public static void saveMethod(Context context, String nameTag, String nameMethod, JSONArray jsonArray) {
    	String json = jsonArray.toString();
		try {
			SharedPreferences settings = context.getSharedPreferences(nameTag, Context.MODE_PRIVATE);
			settings.edit().putString(nameMethod, json).commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error saveMethod Array", e.getMessage());
		}		
	} 
    
    /**
	 * Obtiene un Objeto JSONArray
	 * */
    public static JSONArray getMethodArray(Context context, String nameTag, String nameMethod) {
    	JSONArray methodData; 
    	String json = null;
		try {
			SharedPreferences settings = context.getSharedPreferences(nameTag, Context.MODE_PRIVATE);
			json = settings.getString(nameMethod, null);
			// Same null behaviour as getMethodObject. A stored object rather than an array also
			// fails to parse and yields null.
			methodData = new JSONArray(json);
			return methodData;
		} catch (Exception e) {
			e.printStackTrace();
			methodData = null;		
		}
		return methodData;	
	}
    
	public static User loadUser(Context context, String nameMethod)  {
		User user;
		String json = null;
		try {
			SharedPreferences settings = context.getSharedPreferences(TAG_USER, Context.MODE_PRIVATE);
			json = settings.getString(nameMethod, null);
			// Base64.decode throws on a missing (null) entry, and the catch turns this into a null
			// User.
			byte [] data = Base64.decode(json, Base64.NO_WRAP);
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(
							data));
			// The cast assumes the stored bytes hold a User. If the User class's serialized form
			// changes, earlier saved bytes can become unreadable, which also ends as null.
			user = (User)ois.readObject();
			ois.close();
		}catch (Exception e) {
			e.printStackTrace();
			Log.e("Error loadMethod user", "--> " + e.getMessage());
			user = null;
		}
		return user;
	}
	
	
	public static void saveUser(Context context, String nameMethod, User user) {
		try {
			SharedPreferences settings = context.getSharedPreferences(TAG_USER, Context.MODE_PRIVATE);
			ByteArrayOutputStream fos = new ByteArrayOutputStream();
			ObjectOutputStream os;
			os = new ObjectOutputStream(fos);
			// writeObject requires User and everything it references to be Serializable; otherwise
			// it throws and nothing is stored.
			os.writeObject(user);
			os.close();
			byte[] data = fos.toByteArray();
			// NO_WRAP yields one unbroken Base64 line, and loadUser decodes with the same flag.
			settings.edit().putString(nameMethod, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error saveMethod User", e.getMessage());
		}		
	}

    /**
     * Serializes the whole list, so the list implementation and each Favorite must be
     * Serializable. saveTeamsFollows stores data the same way and differs only by the key the
     * caller passes.
     */
    public static void saveTeams(Context context, String nameMethod, List<Favorite> lstTeam) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            ObjectOutputStream os;
            os = new ObjectOutputStream(fos);
            os.writeObject(lstTeam);
            os.close();
            byte[] data = fos.toByteArray();
            settings.edit().putString(nameMethod, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error saveMethod User", e.getMessage());
        }
    }

    public static List<Favorite> loadTeams(Context context, String nameMethod)  {
        List<Favorite> lstTeam;
        String json = null;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            json = settings.getString(nameMethod, null);
            byte [] data = Base64.decode(json, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(  data  ) );
            // The generic cast is unchecked: only the List type is verified here. A wrong element
            // type would surface later as a ClassCastException wherever an element is used.
            lstTeam = (List<Favorite>) ois.readObject();
            ois.close();
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("Error loadMethod loadTeams", "--> " + e.getMessage());
            lstTeam = null;
        }
        return lstTeam;
    }

    /**
     * Same encoding as saveTeams. If both are called with the same nameMethod, the later call
     * overwrites the earlier one.
     */
    public static void saveTeamsFollows(Context context, String nameMethod, List<Favorite> lstTeam) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            ObjectOutputStream os;
            os = new ObjectOutputStream(fos);
            os.writeObject(lstTeam);
            os.close();
            byte[] data = fos.toByteArray();
            settings.edit().putString(nameMethod, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error saveMethod User", e.getMessage());
        }
    }

    /**
     * Reads what saveTeamsFollows wrote, decoding exactly as loadTeams does.
     */
    public static List<Favorite> loadTeamsFollow(Context context, String nameMethod)  {
        List<Favorite> lstTeam;
        String json = null;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            json = settings.getString(nameMethod, null);
            byte [] data = Base64.decode(json, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(  data  ) );
            lstTeam = (List<Favorite>) ois.readObject();
            ois.close();
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("Error loadMethod loadTeamsFollow", "--> " + e.getMessage());
            lstTeam = null;
        }
        return lstTeam;
    }


    public static void saveTeamFavorite(Context context, String nameMethod, Favorite followTeam) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            Gson gson  = new Gson();
            // Stores Gson JSON, not Base64, so this key must not be read with loadTeams or
            // loadTeamsFollow.
            settings.edit().putString(nameMethod, gson.toJson(followTeam)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Favorite loadTeamFavorite(Context context, String nameMethod)  {
        Favorite followTeam;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // A missing key falls back to an empty string, for which Gson.fromJson returns null.
            // So no saved favorite gives null without an exception.
            followTeam = gson.fromJson(settings.getString(nameMethod, ""), Favorite.class);
        } catch (Exception e) {
            e.printStackTrace();
            followTeam = null;
        }
        return followTeam;
    }

    public static void saveIncidents(Context context, String nameMethod, int [] listIncidentsId) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            StringBuilder incidents = new StringBuilder();
            for (int incident : listIncidentsId)
                incidents.append(incident).append(",");
            settings.edit().putString(nameMethod, incidents.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int[] loadIncidents(Context context, String nameMethod)  {
        int[] listIncidentsId;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            String listIds = settings.getString(nameMethod, "");
            // split drops trailing empty strings, so "3,7," gives ["3","7"] and the array [3, 7]
            // comes back.
            String [] arrayIds = listIds.split(",");
            listIncidentsId = new int[arrayIds.length];
            int i = 0;
            for (String incidentId : arrayIds){
                // An empty stored value or a missing key splits to a single empty element, which
                // parseInt rejects. So an empty saved array loads as null rather than as an empty
                // array.
                listIncidentsId[i] = Integer.parseInt(incidentId);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listIncidentsId = null;
        }
        return listIncidentsId;
    }

    public static void saveFilters(Context context, String nameMethod, List<DateChampionship> listFilters) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            ObjectOutputStream os;
            os = new ObjectOutputStream(fos);
            // The list and every DateChampionship in it must be Serializable for anything to be
            // stored.
            os.writeObject(listFilters);
            os.close();
            byte[] data = fos.toByteArray();
            settings.edit().putString(nameMethod, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error saveMethod dateChampionship", e.getMessage());
        }
    }

    public static List<DateChampionship> loadFilters(Context context, String nameMethod)  {
        List<DateChampionship> listFilters;
        String json;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            json = settings.getString(nameMethod, null);
            byte [] data = Base64.decode(json, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(  data  ) );
            // Unchecked cast, as in loadTeams. A missing key fails at Base64.decode and returns
            // null.
            listFilters = (List<DateChampionship>) ois.readObject();
            ois.close();
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("Error loadMethod dateChampionship", "--> " + e.getMessage());
            listFilters = null;
        }
        return listFilters;
    }

    public static void saveCountryFavorite(Context context, String nameMethod, Country country) {
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            Gson gson  = new Gson();
            // Stores Gson JSON of the Country, which loadCountryFavorite reads back with the same
            // library.
            settings.edit().putString(nameMethod, gson.toJson(country)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Country loadCountryFavorite(Context context, String nameMethod)  {
        Country country;
        try {
            SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            country = gson.fromJson(settings.getString(nameMethod, ""), Country.class);
            // When no country is stored, fromJson returns null and getName throws here. The catch
            // still returns null, but the stack trace is printed.
            Log.e("Nombre country", "-> " +country.getName());
        } catch (Exception e) {
            e.printStackTrace();
            country = null;
        }
        return country;
    }

}
