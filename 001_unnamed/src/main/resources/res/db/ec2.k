4
tea
water
write
young
