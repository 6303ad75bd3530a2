package ralrizo.tytlib.utils;

/**
 * Marker interface that the library's classes implement.
 */
public interface TYTLibContants
{
}
