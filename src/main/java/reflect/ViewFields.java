package reflect;

import java.lang.reflect.Field;

public class ViewFields {
    public static Field cachedField;
}
