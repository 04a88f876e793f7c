package Optimizer.Parameter.Type;

import java.util.Vector;

/**
 * The items that one gene of a SetOfOptions parameter chooses between, e.g. "0" and "1".
 */
public class ItemGroup extends Vector<String> {
    private static final long serialVersionUID = 1L;
}
