package jalderex.api;

/**
 * 答题接口
 */
public interface ApiService {
}
