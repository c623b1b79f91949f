/*
 * Maps an integer index to one DrawableResource, mixing xml icons with jpg and png images, and
 * serves as a no-argument function that DrawableResources wraps in Lazy holders. The constructor
 * stores the index. invoke switches on it and constructs a new DrawableResource whose id is
 * drawable: plus the file's base name and whose item set ResourceItemSets.forPath builds from the
 * matching bundled path. Indexes 0 to 28 have their own branches, and every other value falls
 * through to the default.
 */
package app.resources;

import app.common.ResourceItemSets;

import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * Same shape as IconDrawableFactory but with its own index table: index 1 here is ic_arrow_back,
 * whereas index 1 there is ic_nav_device, so an index means nothing without its factory class.
 */
public final class ProductDrawableFactory implements Function0 {

    /**
     * Fixed at construction; it alone decides which branch invoke takes.
     */
    public final int index;

    /**
     * No range check is made; values outside 0 to 28 are resolved by the default branch instead of
     * being rejected.
     */
    public ProductDrawableFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Each call builds new objects and nothing is cached here, so keeping a single shared
        // instance depends on the holder that calls invoke.
        switch (this.index) {
            case 0:
                // Index 0, ic_zoom_out.xml, lives in this factory, while its counterpart
                // ic_zoom_in comes from IconDrawableFactory's default branch.
                return new DrawableResource("drawable:ic_zoom_out", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_zoom_out.xml"));
            case 1:
                return new DrawableResource("drawable:ic_arrow_back", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_arrow_back.xml"));
            case 2:
                // Index 2 is a png whose base name keeps mixed case, and the id copies it
                // unchanged as drawable:macOS_icon.
                return new DrawableResource("drawable:macOS_icon", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/macOS_icon.png"));
            case 3:
                // Indexes 3, 4, 6 to 12, 14, 15 and 17 to 21 are jpg product photos; the xml icons
                // are scattered between them at 5, 13 and 16.
                return new DrawableResource("drawable:product_eclerk_m_2pt", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_2pt.jpg"));
            case 4:
                return new DrawableResource("drawable:product_eclerk_m_2pt_c_g3", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_2pt_c_g3.jpg"));
            case 5:
                // The file extension in the path differs by branch (xml, jpg or png), but the id
                // never includes it.
                return new DrawableResource("drawable:ic_crosshair", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_crosshair.xml"));
            case 6:
                return new DrawableResource("drawable:product_eclerk_m_2pt_g2_120_b_k", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_2pt_g2_120_b_k.jpg"));
            case 7:
                return new DrawableResource("drawable:product_eclerk_m_2pt_hp", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_2pt_hp.jpg"));
            case 8:
                return new DrawableResource("drawable:product_eclerk_m_2pt_site", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_2pt_site.jpg"));
            case 9:
                return new DrawableResource("drawable:product_eclerk_m_cryo", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_cryo.jpg"));
            case 10:
                return new DrawableResource("drawable:product_eclerk_m_k", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_k.jpg"));
            case 11:
                return new DrawableResource("drawable:product_eclerk_m_k_hp", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_k_hp.jpg"));
            case 12:
                return new DrawableResource("drawable:product_eclerk_m_kit", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_kit.jpg"));
            case 13:
                return new DrawableResource("drawable:ic_arrow_forward", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_arrow_forward.xml"));
            case 14:
                return new DrawableResource("drawable:product_eclerk_m_pt", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_pt.jpg"));
            case 15:
                return new DrawableResource("drawable:product_eclerk_m_pt_hp", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_pt_hp.jpg"));
            case 16:
                return new DrawableResource("drawable:ic_cyclone", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_cyclone.xml"));
            case 17:
                return new DrawableResource("drawable:product_eclerk_m_refrigerator_kit", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_refrigerator_kit.jpg"));
            case 18:
                return new DrawableResource("drawable:product_eclerk_m_rht", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_rht.jpg"));
            case 19:
                return new DrawableResource("drawable:product_eclerk_m_rhtp", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_rhtp.jpg"));
            case 20:
                return new DrawableResource("drawable:product_eclerk_m_t", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_t.jpg"));
            case 21:
                return new DrawableResource("drawable:product_eclerk_m_t_site", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/product_eclerk_m_t_site.jpg"));
            case 22:
                // Indexes 22 and 23 are the dark and light variants of one png pair and differ
                // only in the suffix.
                return new DrawableResource("drawable:welcome_intro_instruction_dark", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/welcome_intro_instruction_dark.png"));
            case 23:
                return new DrawableResource("drawable:welcome_intro_instruction_light", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/welcome_intro_instruction_light.png"));
            case 24:
                // Indexes 24 to 28 and the default are xml icons again, following the image
                // branches.
                return new DrawableResource("drawable:ic_calendar", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_calendar.xml"));
            case 25:
                return new DrawableResource("drawable:ic_check", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_check.xml"));
            case 26:
                return new DrawableResource("drawable:ic_chip", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_chip.xml"));
            case 27:
                return new DrawableResource("drawable:ic_dark_mode", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_dark_mode.xml"));
            case 28:
                return new DrawableResource("drawable:ic_download", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_download.xml"));
            // Reached by index 29 and by any other unlisted value, negative ones included, so an
            // out-of-range index silently yields ic_edit.
            default:
                return new DrawableResource("drawable:ic_edit", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_edit.xml"));
        }
    }
}
