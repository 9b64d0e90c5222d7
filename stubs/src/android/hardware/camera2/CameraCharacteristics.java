package android.hardware.camera2;

// Host stand-in: the platform's addition to CameraCharacteristics, merged into android-all by
// stubs/src/HostMerger.java. Key and get are android-all's, declared here for the compiler only.

import android.hardware.camera2.impl.CameraMetadataNative;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraCharacteristics {

    public static final class Key<T> {
    }

    public <T> T get(Key<T> key) {
        return null;
    }

    /**
     * The public static key fields of type keyClass, of metadataClass and of the platform's vendor
     * holder beside it (com.samsung.android.camera.core2.vendorkey.Sem plus its simple name, such
     * as SemCaptureRequest for CaptureRequest), whose tag is listed in the int[] that these
     * characteristics hold for filterKey; nothing else. Null when they hold no such int[].
     */
    @SuppressWarnings("unchecked")
    public <TKey> List<TKey> getAvailableSamsungKeyList(Class<?> metadataClass, Class<TKey> keyClass, Key<int[]> filterKey) {
        int[] filterTags = get(filterKey);
        if (filterTags == null) {
            return null;
        }
        List<TKey> keys = new ArrayList<>();
        List<Field> fields = new ArrayList<>(Arrays.asList(metadataClass.getDeclaredFields()));
        String vendorHolder = "com.samsung.android.camera.core2.vendorkey.Sem" + metadataClass.getSimpleName();
        try {
            fields.addAll(Arrays.asList(
                    Class.forName(vendorHolder, true, metadataClass.getClassLoader()).getDeclaredFields()));
        } catch (ClassNotFoundException e) {
            // metadataClass has no vendor keys.
        }
        try {
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                if (field.getType() != keyClass || !Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
                    continue;
                }
                TKey key = (TKey) field.get(null);
                String name = (String) keyClass.getMethod("getName").invoke(key);
                int tag = CameraMetadataNative.getTag(name);
                if (Arrays.stream(filterTags).anyMatch(t -> t == tag)) {
                    keys.add(key);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("Can't get the key list", e);
        }
        return keys;
    }
}
