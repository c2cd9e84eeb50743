package app.serviceinfo.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import java.util.function.Supplier;

/**
 * Config and provide a Gson instance that Parse server info and convert it to bean object.
 */
public class GsonProvider implements Supplier<Gson> {
    @NonNull
    @Override
    public Gson get() {
        Type type = new ServerListToken(this).getType();
        ServerModelTypeAdapter adapter = new ServerModelTypeAdapter(this);

        return new GsonBuilder().registerTypeAdapter(type, adapter).create();
    }
}
