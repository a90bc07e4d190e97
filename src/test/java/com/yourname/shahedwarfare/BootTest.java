/*
 * Checks what the host has registered once the mod has loaded. It counts entity types in the mod's
 * namespace, items, network messages, key mappings and renderers. It also checks the creative
 * tab's order and title, one registered attribute value, and that the compat layer reports loaded.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.compat.SuperbWarfareCompat;
import com.yourname.shahedwarfare.network.ModNetwork;
import com.yourname.shahedwarfare.registry.ModBlocks;
import com.yourname.shahedwarfare.registry.ModCreativeTabs;
import com.yourname.shahedwarfare.registry.ModEntities;
import com.yourname.shahedwarfare.registry.ModSounds;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** What the host sees registered once the mod has loaded. */
class BootTest extends HostTestBase {

    @Test
    void modLoadsWithEverythingRegistered() {
        // Only entity types whose namespace is shahedwarfare are counted.
        assertEquals(5, ForgeRegistries.ENTITY_TYPES.registry().entries().keySet().stream().filter(k -> k.m_135827_().equals("shahedwarfare")).count());
        assertEquals(ModBlocks.LAUNCH_PAD.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("shahedwarfare", "launch_pad")));
        assertEquals(ModSounds.DRONE_FLY.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("shahedwarfare", "drone_fly")));
        // This counts the whole item registry the host holds, not only this namespace.
        assertEquals(7, ForgeRegistries.ITEMS.registry().entries().size());
        List<String> tab = ModCreativeTabs.SHAHED_TAB.get().displayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
        // Order matters: displayItems must list these paths in exactly this order.
        assertEquals(List.of("geranium_2", "lutik", "remote_controller", "admin_test_remote", "fuel_canister", "coordinate_strike_remote", "launch_pad"), tab);
        assertEquals("Shahed Warfare", ModCreativeTabs.SHAHED_TAB.get().m_40786_().getString());
        assertEquals(7, ModNetwork.CHANNEL.messages().size());
        // The whole KeyMapping list, not only the mod's keys.
        assertEquals(8, KeyMapping.ALL.size());
        assertEquals(5, HOST.loader.renderers.size());
        // The hitbox entity type must have its attribute registered with this default of 20.0.
        assertEquals(20.0, HOST.loader.attributes.get(ModEntities.SHAHED_HITBOX.get()).m_22245_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_));
        assertTrue(SuperbWarfareCompat.isLoaded());
    }
}
