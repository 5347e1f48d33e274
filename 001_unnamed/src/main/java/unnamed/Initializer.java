package unnamed;

/**
 * Created once by DictionaryLoader after its tables are read.
 */
public final class Initializer {
}
