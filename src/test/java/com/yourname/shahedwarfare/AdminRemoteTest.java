/*
 * Drives the admin test remote through repeated use on the host and checks its chat replies and
 * their effect on the drone. One test steps through link, launch, freeze and unfreeze in order.
 * The other covers use with no drone, linking by aim and relinking to a second drone.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The admin test remote links, launches and freezes by use. */
class AdminRemoteTest extends HostTestBase {

    @Test
    void linkLaunchFreezeAndUnfreeze() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = hold(ModItems.ADMIN_TEST_REMOTE.get());
        // Looking up and away leaves no drone under the crosshair, so the first use links without
        // aim.
        HOST.look(180, -60);
        HOST.useItem();
        assertEquals("§d[ADMIN] Привязан к ближайшему", HOST.localPlayer.lastMessage());
        HOST.useItem();
        assertEquals("§d[ADMIN] Запуск", HOST.localPlayer.lastMessage());
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        // Five ticks of flight so the drone is moving before it is frozen.
        HOST.run(5);
        HOST.useItem();
        assertEquals("§b❄ Заморожен", HOST.localPlayer.lastMessage());
        Vec3 at = drone.m_20182_();
        HOST.run(5);
        // Frozen means the position does not change at all over five ticks.
        assertEquals(at, drone.m_20182_());
        HOST.useItem();
        assertEquals("§a▶ Разморожен", HOST.localPlayer.lastMessage());
        HOST.run(3);
        // A squared distance above zero shows the drone moved again within three ticks of
        // unfreezing.
        assertTrue(drone.m_20182_().m_82557_(at) > 0);
    }

    @Test
    void linkByLookingAndNoDrones() {
        ItemStack remote = hold(ModItems.ADMIN_TEST_REMOTE.get());
        HOST.look(180, -60);
        HOST.useItem();
        // No drone exists yet, so the use only reports.
        assertEquals("§cНет дронов", HOST.localPlayer.lastMessage());
        AbstractShahedEntity drone = readyDrone();
        HOST.moveTo(0.5, 64, 6.5);
        // Aiming 0.6 above the drone's position puts the crosshair on its body, not on the ground
        // below it.
        HOST.lookAt(drone.m_20182_().m_82520_(0, 0.6, 0));
        HOST.useItem();
        assertEquals("§d[ADMIN] Привязан", HOST.localPlayer.lastMessage());
        assertEquals(drone.m_20148_(), AdminTestRemoteItem.getLinkedDrone(remote));
        AbstractShahedEntity other = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 4, 6);
        HOST.lookAt(other.m_20182_().m_82520_(0, 0.6, 0));
        HOST.useItem();
        // A second aimed use replaces the stored link; it does not add to it.
        assertEquals(other.m_20148_(), AdminTestRemoteItem.getLinkedDrone(remote));
    }
}
