package priledex.demo.com.virtualwaterdrinking;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Gson type token for a list of strings
public final class StringListTypeToken extends TypeToken<ArrayList<String>>{

}
