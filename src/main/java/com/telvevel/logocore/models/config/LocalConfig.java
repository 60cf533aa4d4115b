package com.telvevel.logocore.models.config;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Asserts;

/**
 * Abstraction around a Local Config item.
 *
 * Its value may be overridden by a value in the app or by a parse.com value.
 *
 * @param <T> The type of the value of this particular config.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LocalConfig<T> {
    public static final String ERROR_MESSAGE_ID_NULL = "Id can not be null for LocalConfig";
    public static final String ERROR_MESSAGE_VALUE_NULL = "Value can not be null for LocalConfig";
    // ID String used to match config to local value
    public final String key;
    // The type of data this item contains in field 'value'.
    public final Class<T> type;
    // The value for this item.
    private T value;
    // Specifies if this item can be overridden by a value in the app
    public boolean appOverride;
    // Specifies if this item can be overridden by a value in parse.com
    public boolean parseOverride;

    /**
     * Constructs a new instance of a local config.
     *
     * @param key           The key that references this local flag value.
     * @param defaultValue  The starting value for the config.
     * @param allowAppValue Specifies if, when pulling config values to the local device, the current
     *                      value in the app can override what is being pulled.
     * @param allowParse    Whether or not to track this flag with parse.com
     */
    public LocalConfig(@NonNull String key, T defaultValue, boolean allowAppValue, boolean allowParse) {
        Asserts.checkNotNull(key, ERROR_MESSAGE_ID_NULL);
        // This check must run before the type is read from the default. The type comes from
        // defaultValue.getClass(), so a null default leaves nothing to derive it from.
        Asserts.checkNotNull(defaultValue, ERROR_MESSAGE_VALUE_NULL);
        this.key = key;
        //noinspection unchecked
        this.type = (Class<T>) defaultValue.getClass();
        // The runtime class of the default fixes the type for the life of this item. For example,
        // a default of 5 records Integer, not Number.
        value = defaultValue;
        appOverride = allowAppValue;
        parseOverride = allowParse;
    }

    /**
     * Constructs a new instance of a local config.
     *
     * @param key           The key that references this local flag value.
     * @param defaultValue  The starting value for the config.
     * @param allowAppValue Specifies if, when pulling config values to the device, the current
     *                      value in the app can override what is being pulled.
     * @param <T>           The type of the data used as the config's value.
     * @return A Local Config object with the specified key and value, that is trackable via Parse.
     */
    public static <T> LocalConfig<T> newInstance(@NonNull String key, T defaultValue, boolean allowAppValue) {
        // Differs from newInstanceWithoutParse only in the last argument, which sets parseOverride
        // to true.
        return new LocalConfig<>(key, defaultValue, allowAppValue, true);
    }

    /**
     * Constructs a new instance of a local config that is untrackable.
     *
     * @param key           The key that references this local flag value.
     * @param defaultValue  The starting value for the config.
     * @param allowAppValue Specifies if, when pulling config values to the device, the current
     *                      value in the app can override what is being pulled.
     * @param <T>           The type of the data used as the config's value.
     * @return A Local Config object with the specified key and value, that is untrackable via Parse.
     */
    public static <T> LocalConfig<T> newInstanceWithoutParse(@NonNull String key, T defaultValue, boolean allowAppValue) {
        return new LocalConfig<>(key, defaultValue, allowAppValue, false);
    }

    /**
     * Retrieves the current T value of this config item.
     *
     * @return The current value for this item.
     */
    public T getValue() {
        return value;
    }

    /**
     * Sets the value of this config, so long as the type of the new field is the same as the old one.
     *
     * @param value The new Object to use.
     * @throws ClassCastException If the new object is not of the same type as the generic object.
     */
    public void setValue(Object value) throws ClassCastException {
        // The cast accepts the recorded class or a subclass of it. With an Integer default,
        // setValue(5L) throws ClassCastException and the old value stays. A null argument passes
        // the cast, so getValue can return null afterwards.
        this.value = type.cast(value);
    }
}
