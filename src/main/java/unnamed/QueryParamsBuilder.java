package unnamed;

/**
 * Builds a purchase query's parameters (code 5: by product type).
 */
public class QueryParamsBuilder {

    public final int code;
    public String productType;

    public QueryParamsBuilder(int code) {
        this.code = code;
    }

    public Object build() {
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
        return productType;
    }
}
